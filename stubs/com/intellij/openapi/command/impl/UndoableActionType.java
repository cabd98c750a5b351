// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.command.impl;

/** The kind of an undoable action added to a command. */
public enum UndoableActionType { START_MARK, FINISH_MARK, EDITOR_DOCUMENT, NON_UNDOABLE, GLOBAL, OTHER }
