// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor.impl;

/** The editor windows of a frame; the stand-in shows no editor window, so there is no current one. */
public class EditorsSplitters {
  public EditorWindow getCurrentWindow() { return null; }
}
