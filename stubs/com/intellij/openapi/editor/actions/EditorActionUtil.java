// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor.actions;

import com.intellij.openapi.util.Key;

public final class EditorActionUtil {
  /** The group id of editing commands, which undo merges. */
  public static final Key<?> EDIT_COMMAND_GROUP = Key.create("EditGroupId");
  /** The group id of deleting commands, which undo merges. */
  public static final Key<?> DELETE_COMMAND_GROUP = Key.create("DeleteGroupId");

  private EditorActionUtil() { }
}
