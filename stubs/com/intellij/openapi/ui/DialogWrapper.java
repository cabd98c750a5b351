// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import javax.swing.JComponent;

/** A dialog the launcher does not open on screen: show() prints its title and builds its panel, and it closes with OK. */
public abstract class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;
  private final Project project;
  private String title = "";
  private int exitCode = CANCEL_EXIT_CODE;
  private JComponent centerPanel;

  protected DialogWrapper(Project project) {
    this.project = project;
  }

  protected DialogWrapper(Project project, boolean canBeParent) {
    this(project);
  }

  protected DialogWrapper(boolean canBeParent) {
    this((Project)null);
  }

  protected void init() {
    centerPanel = createCenterPanel();
  }

  protected abstract JComponent createCenterPanel();

  public void setTitle(String title) { this.title = title; }

  public String getTitle() { return title; }

  public JComponent getContentPanel() { return centerPanel; }

  public Project getProject() { return project; }

  public void show() {
    System.out.println("[dialog] " + title);
    doOKAction();
  }

  public boolean showAndGet() {
    show();
    return isOK();
  }

  protected void doOKAction() { close(OK_EXIT_CODE); }

  public void doCancelAction() { close(CANCEL_EXIT_CODE); }

  public void close(int exitCode) { this.exitCode = exitCode; }

  public int getExitCode() { return exitCode; }

  public boolean isOK() { return exitCode == OK_EXIT_CODE; }
}
