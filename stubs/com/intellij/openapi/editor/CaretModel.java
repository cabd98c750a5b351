// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor;

/** Where the caret of an editor stands. */
public interface CaretModel {
  int getOffset();
}
