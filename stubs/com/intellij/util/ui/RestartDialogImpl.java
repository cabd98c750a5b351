// Stand-in of the host IDE API (the IDE itself cannot be had here): the host's own restart dialog; the host
// program cannot restart, so it only reports the restart it would do.
package com.intellij.util.ui;

import com.intellij.openapi.ui.Messages;

public final class RestartDialogImpl {
  public static void showRestartRequired() {
    if (Messages.showYesNoDialog(null, "The change takes effect after a restart. Restart now?", "Restart Required", null) == Messages.YES) {
      System.out.println("[restart] the host restarts now");
    }
  }
}
