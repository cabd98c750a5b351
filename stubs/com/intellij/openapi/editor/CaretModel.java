// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor;

/** Where the caret of an editor stands. */
public interface CaretModel {
  int getOffset();

  /** The caret's line and column; a caret model of this stand-in knows only its offset unless it says otherwise. */
  default LogicalPosition getLogicalPosition() {
    throw new UnsupportedOperationException("This caret knows only its offset");
  }

  default void moveToOffset(int offset) {
    throw new UnsupportedOperationException("This caret cannot move");
  }

  /** Tells the listener of each move of the caret until the parent is disposed. */
  default void addCaretListener(com.intellij.openapi.editor.event.CaretListener listener, com.intellij.openapi.Disposable parentDisposable) {
    throw new UnsupportedOperationException("This caret does not move");
  }
}
