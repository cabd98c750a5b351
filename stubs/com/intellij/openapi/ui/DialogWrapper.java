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

  /** While OK is disabled (say, until the dialog has loaded its data) it cannot be pressed: show() waits for it, at most a minute, off the event thread. */
  public void show() {
    System.out.println("[dialog] " + title);
    long end = System.currentTimeMillis() + 60_000;
    while (!okActionEnabled && !java.awt.EventQueue.isDispatchThread() && System.currentTimeMillis() < end) {
      try {
        Thread.sleep(20);
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        break;
      }
    }
    if (okActionEnabled) doOKAction();
    else doCancelAction();
  }

  public boolean showAndGet() {
    show();
    return isOK();
  }

  protected void doOKAction() { close(OK_EXIT_CODE); }

  public void doCancelAction() { close(CANCEL_EXIT_CODE); }

  public void close(int exitCode) {
    this.exitCode = exitCode;
    dispose();
  }

  /** Called once the dialog has closed. */
  protected void dispose() { }

  private String okButtonText = "OK";
  private volatile boolean okActionEnabled = true;
  private boolean resizable = true;
  private final javax.swing.Action okAction = new DialogWrapperAction("OK") {
    @Override
    protected void doAction(java.awt.event.ActionEvent e) { doOKAction(); }
  };

  public String getOKButtonText() { return okButtonText; }

  public void setOKButtonText(String text) { okButtonText = text; }

  public boolean isOKActionEnabled() { return okActionEnabled; }

  public void setOKActionEnabled(boolean enabled) { okActionEnabled = enabled; }

  public boolean isResizable() { return resizable; }

  public void setResizable(boolean resizable) { this.resizable = resizable; }

  public javax.swing.Action getOKAction() { return okAction; }

  /** The buttons on the right of the button bar. */
  protected javax.swing.Action[] createActions() { return new javax.swing.Action[]{okAction}; }

  /** The buttons on the left of the button bar. */
  protected javax.swing.Action[] createLeftSideActions() { return new javax.swing.Action[0]; }

  public void repaint() {
    if (centerPanel != null) centerPanel.repaint();
  }

  /** A button of the dialog. */
  protected abstract class DialogWrapperAction extends javax.swing.AbstractAction {
    protected DialogWrapperAction(String name) { super(name); }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) { doAction(e); }

    protected abstract void doAction(java.awt.event.ActionEvent e);
  }

  public int getExitCode() { return exitCode; }

  public boolean isOK() { return exitCode == OK_EXIT_CODE; }
}
