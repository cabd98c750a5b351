// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.keymap;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.ShortcutSet;

public final class KeymapUtil {
  private KeymapUtil() {}

  /** The shortcuts of the action with [actionId] in the active keymap: here, those its registered action holds. */
  public static ShortcutSet getActiveKeymapShortcuts(String actionId) {
    AnAction action = ActionManager.getInstance().getAction(actionId);
    return action != null ? action.getShortcutSet() : new CustomShortcutSet();
  }
}
