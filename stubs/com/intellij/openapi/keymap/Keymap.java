// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.keymap;

import com.intellij.openapi.actionSystem.Shortcut;

/** The keymap in use: here, each action has the shortcuts its registered action holds. */
public final class Keymap {
  public Shortcut[] getShortcuts(String actionId) {
    return KeymapUtil.getActiveKeymapShortcuts(actionId).getShortcuts();
  }
}
