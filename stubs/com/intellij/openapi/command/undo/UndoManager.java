// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.project.Project;

/** The project's undo manager; this stand-in undoes nothing, so no undo or redo is ever in progress. */
public class UndoManager {
  public static UndoManager getInstance(Project project) {
    return project.getService(UndoManager.class);
  }

  public boolean isUndoInProgress() { return false; }

  public boolean isRedoInProgress() { return false; }
}
