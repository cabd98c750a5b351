// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.command.impl;

import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.command.undo.UndoableAction;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;

/** Watches what the undo manager records: commands, their undoable actions, and undo or redo done. */
public interface UndoSpy {
  void commandStarted(Project project, UndoConfirmationPolicy undoConfirmationPolicy);

  void undoableActionAdded(Project project, UndoableAction action, UndoableActionType type);

  void commandFinished(Project project, String commandName, Object commandGroupId, boolean isTransparent);

  void undoRedoPerformed(Project project, FileEditor editor, boolean isUndo);

  void commandMergerFlushed(Project project);
}
