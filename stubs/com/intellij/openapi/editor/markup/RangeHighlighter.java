// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor.markup;

/** A highlighted range of a document's markup. */
public interface RangeHighlighter {
  int getStartOffset();

  int getEndOffset();
}
