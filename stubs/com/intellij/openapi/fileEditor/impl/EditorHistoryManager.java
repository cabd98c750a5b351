// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor.impl;

/** The host's history of the files opened in editors. */
public final class EditorHistoryManager {
  private EditorHistoryManager() {
  }

  /** A file that the history keeps although it is not a local file. */
  public interface IncludeInEditorHistoryFile {
  }
}
