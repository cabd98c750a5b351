// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import javax.swing.JComponent;

/** The host's in-product notification dialog: the stand-in host has it switched off and offers no action in it. */
public final class InProductNotificationDialog extends DialogWrapper {
  public InProductNotificationDialog(Project project, int openDate, long time) {
    super(project);
  }

  public static boolean enabled() {
    return false;
  }

  @Override
  protected JComponent createCenterPanel() {
    return null;
  }

  /** Runs what the user chose in the dialog; the stand-in's dialog offers nothing to choose. */
  public void handleAction() {
  }
}
