/*
 * Routes a window close through the dialog's cancel action, so closing the window ends the dialog
 * exactly as pressing Cancel would.
 */
package com.intellij.ide.consentdialog;

import com.intellij.openapi.ui.DialogWrapper;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing a consent dialog's window cancels the dialog. */
final class WindowCloseListener extends WindowAdapter {
  private final DialogWrapper dialog;

  WindowCloseListener(DialogWrapper dialog) {
    this.dialog = dialog;
  }

  @Override
  public void windowClosing(WindowEvent e) {
    dialog.doCancelAction();
  }
}
