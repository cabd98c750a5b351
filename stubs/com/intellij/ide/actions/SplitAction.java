// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.actions;

import com.intellij.openapi.util.Key;

/** The host's action that splits an editor tab. */
public final class SplitAction {
  /** Set on a file whose editor tab may not be split. */
  public static final Key<Boolean> FORBID_TAB_SPLIT = Key.create("FORBID_TAB_SPLIT");

  private SplitAction() {
  }
}
