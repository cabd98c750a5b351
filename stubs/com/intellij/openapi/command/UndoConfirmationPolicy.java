// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.command;

/** Whether undoing a command asks the user first. */
public enum UndoConfirmationPolicy { DEFAULT, REQUEST_CONFIRMATION, DO_NOT_REQUEST_CONFIRMATION }
