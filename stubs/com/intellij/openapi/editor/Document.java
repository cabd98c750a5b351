// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.event.DocumentListener;

public interface Document {
  CharSequence getCharsSequence();

  default String getText() { return getCharsSequence().toString(); }

  default int getTextLength() { return getCharsSequence().length(); }

  long getModificationStamp();

  void insertString(int offset, CharSequence s);

  void deleteString(int startOffset, int endOffset);

  void replaceString(int startOffset, int endOffset, CharSequence s);

  void setText(CharSequence text);

  void addDocumentListener(DocumentListener listener, Disposable parentDisposable);
}
