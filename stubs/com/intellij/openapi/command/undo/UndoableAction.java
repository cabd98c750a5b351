// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.command.undo;

/** A change that undo can take back. */
public interface UndoableAction {
  /** The documents the action changes, or null for an action of no document. */
  DocumentReference[] getAffectedDocuments();

  /** Whether undoing the action affects more than its documents. */
  default boolean isGlobal() { return false; }
}
