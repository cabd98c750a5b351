// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import javax.swing.JComponent;

/** A dialog the launcher does not open on screen: show() prints its title and builds its panel, and it closes with OK. */
public abstract class DialogWrapper {
  /** The "do not ask again" check box of a dialog. */
  public interface DoNotAskOption {
  }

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

  protected DialogWrapper(Project project, boolean canBeParent, IdeModalityType modality) {
    this(project);
  }

  /** Which windows a dialog blocks while it is open. */
  public enum IdeModalityType { IDE, PROJECT, MODELESS }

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
    showing = this;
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
    if (showing == this) showing = null;
  }

  public boolean showAndGet() {
    show();
    return isOK();
  }

  protected void doOKAction() { close(OK_EXIT_CODE); }

  public void doCancelAction() { close(CANCEL_EXIT_CODE); }

  /** The dialog being shown (the stand-in opens no window, so the one in show() has the focus), or null. */
  private static volatile DialogWrapper showing;

  public static DialogWrapper findInstanceFromFocus() { return showing; }

  public boolean isShowing() { return showing == this; }

  private boolean modal = true;

  public boolean isModal() { return modal; }

  public void setModal(boolean modal) { this.modal = modal; }

  public void close(int exitCode, boolean isOk) { close(exitCode); }

  public void close(int exitCode) {
    if (showing == this) showing = null;
    this.exitCode = exitCode;
    dispose();
    com.intellij.openapi.util.Disposer.dispose(disposable);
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

  private final javax.swing.Action cancelAction = new DialogWrapperAction("Cancel") {
    @Override
    protected void doAction(java.awt.event.ActionEvent e) { doCancelAction(); }
  };
  private final java.util.Map<javax.swing.Action, javax.swing.JButton> buttons = new java.util.HashMap<>();
  private final javax.swing.JRootPane rootPane = new javax.swing.JRootPane();
  private final com.intellij.openapi.Disposable disposable = com.intellij.openapi.util.Disposer.newDisposable();
  private boolean autoAdjustable = true;

  public javax.swing.Action getCancelAction() { return cancelAction; }

  /** The button that stands for the action in the button bar, made the first time it is asked for. */
  protected javax.swing.JButton getButton(javax.swing.Action action) {
    return buttons.computeIfAbsent(action, javax.swing.JButton::new);
  }

  /** The button bar: the buttons of the left-side actions, then those of the actions. */
  protected javax.swing.JComponent createSouthPanel() {
    java.util.List<javax.swing.JButton> left = new java.util.ArrayList<>();
    for (javax.swing.Action action : createLeftSideActions()) left.add(getButton(action));
    java.util.List<javax.swing.JButton> right = new java.util.ArrayList<>();
    for (javax.swing.Action action : createActions()) right.add(getButton(action));
    return createSouthPanel(left, right, false);
  }

  protected javax.swing.JPanel createSouthPanel(java.util.List<? extends javax.swing.JButton> leftButtons,
                                                java.util.List<? extends javax.swing.JButton> rightButtons,
                                                boolean hasHelpButton) {
    javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.BorderLayout());
    javax.swing.JPanel leftPanel = new javax.swing.JPanel();
    leftButtons.forEach(leftPanel::add);
    javax.swing.JPanel rightPanel = new javax.swing.JPanel();
    rightButtons.forEach(rightPanel::add);
    panel.add(leftPanel, java.awt.BorderLayout.WEST);
    panel.add(rightPanel, java.awt.BorderLayout.EAST);
    return panel;
  }

  protected javax.swing.border.Border createDefaultBorder() {
    return javax.swing.BorderFactory.createEmptyBorder(8, 12, 8, 12);
  }

  protected javax.swing.border.Border createContentPaneBorder() { return createDefaultBorder(); }

  public javax.swing.JComponent getPreferredFocusedComponent() { return null; }

  /** Makes the dialog's default actions; the stand-in's are made with the dialog. */
  protected void createDefaultActions() { }

  /** What Escape does: cancel. */
  protected java.awt.event.ActionListener createCancelAction() { return e -> doCancelAction(); }

  public void doCancelAction(java.awt.AWTEvent source) { doCancelAction(); }

  public javax.swing.JRootPane getRootPane() { return rootPane; }

  public java.awt.Container getContentPane() { return rootPane.getContentPane(); }

  /** Disposed of when the dialog closes. */
  public com.intellij.openapi.Disposable getDisposable() { return disposable; }

  /** The stand-in opens no window. */
  public java.awt.Window getWindow() { return null; }

  private java.awt.Dimension size;

  /** The dialog's size; the stand-in keeps it for the window it does not open. */
  public void setSize(int width, int height) { size = new java.awt.Dimension(width, height); }

  /** Whether the dialog's size follows its content. */
  protected void setAutoAdjustable(boolean autoAdjustable) { this.autoAdjustable = autoAdjustable; }

  public boolean isOK() { return exitCode == OK_EXIT_CODE; }
}
