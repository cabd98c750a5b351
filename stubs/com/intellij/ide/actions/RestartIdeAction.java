// Stand-in of the host IDE API (the IDE itself cannot be had here): the host program cannot restart, so the
// action only reports the restart it would do.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public class RestartIdeAction extends AnAction {
  @Override
  public void actionPerformed(AnActionEvent e) {
    System.out.println("[restart] the host restarts now");
  }
}
