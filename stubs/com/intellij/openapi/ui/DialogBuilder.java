// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui;

import java.awt.Component;
import java.awt.Container;
import javax.swing.JComponent;

/**
 * A dialog put together from a panel and buttons. Like the DialogWrapper stand-in it is not opened on screen: show()
 * prints its title, runs the checks of the panels it holds and closes with OK when none finds a problem.
 */
public class DialogBuilder {
  private JComponent centerPanel;
  private String title = "";

  public void setCenterPanel(JComponent panel) { centerPanel = panel; }

  public void setTitle(String title) { this.title = title; }

  public ActionDescriptor addOkAction() { return new ActionDescriptor(); }

  public ActionDescriptor addCancelAction() { return new ActionDescriptor(); }

  public int show() {
    System.out.println("[dialog] " + title);
    ValidationInfo problem = centerPanel == null ? null : validate(centerPanel);
    if (problem != null) {
      System.out.println("[dialog] " + problem.message);
      return DialogWrapper.CANCEL_EXIT_CODE;
    }
    return DialogWrapper.OK_EXIT_CODE;
  }

  private static ValidationInfo validate(Component component) {
    if (component instanceof DialogPanel panel) {
      for (kotlin.jvm.functions.Function0<ValidationInfo> check : panel.getValidateCallbacks()) {
        ValidationInfo info = check.invoke();
        if (info != null) return info;
      }
    }
    if (component instanceof Container container) {
      for (Component child : container.getComponents()) {
        ValidationInfo info = validate(child);
        if (info != null) return info;
      }
    }
    return null;
  }

  /** A button of the dialog. */
  public static class ActionDescriptor {
    private String text;

    public ActionDescriptor setText(String text) {
      this.text = text;
      return this;
    }
  }
}
