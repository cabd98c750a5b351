// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor;

/** What an editor is shown for. */
public enum EditorKind {
  MAIN_EDITOR, DIFF
}
