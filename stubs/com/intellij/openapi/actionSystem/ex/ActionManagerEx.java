// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.AnActionResult;

/** The action manager with the host's performing of an action. */
public class ActionManagerEx extends ActionManager {
  /** Performs the action when its presentation is enabled after an update. */
  public AnActionResult performWithActionCallbacks(AnAction action, AnActionEvent event, Runnable runnable) {
    action.update(event);
    if (!event.getPresentation().isEnabled()) return AnActionResult.IGNORED;
    runnable.run();
    return AnActionResult.PERFORMED;
  }
}
