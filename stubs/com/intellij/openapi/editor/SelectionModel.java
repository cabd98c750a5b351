// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor;

/** The selected range of an editor's text. */
public interface SelectionModel {
  void setSelection(int startOffset, int endOffset);

  int getSelectionStart();

  int getSelectionEnd();
}
