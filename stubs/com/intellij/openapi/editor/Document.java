// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.event.DocumentListener;

public interface Document {
  CharSequence getCharsSequence();

  default String getText() { return getCharsSequence().toString(); }

  default int getTextLength() { return getCharsSequence().length(); }

  /** The number of lines; an empty text has one. */
  default int getLineCount() {
    CharSequence text = getCharsSequence();
    int count = 1;
    for (int i = 0; i < text.length(); i++) if (text.charAt(i) == '\n') count++;
    return count;
  }

  default int getLineStartOffset(int line) {
    CharSequence text = getCharsSequence();
    int offset = 0;
    for (int i = 0; i < line; i++) {
      while (text.charAt(offset) != '\n') offset++;
      offset++;
    }
    return offset;
  }

  /** Where a line ends, before its line break. */
  default int getLineEndOffset(int line) {
    CharSequence text = getCharsSequence();
    int offset = getLineStartOffset(line);
    while (offset < text.length() && text.charAt(offset) != '\n') offset++;
    return offset;
  }

  long getModificationStamp();

  void insertString(int offset, CharSequence s);

  void deleteString(int startOffset, int endOffset);

  void replaceString(int startOffset, int endOffset, CharSequence s);

  void setText(CharSequence text);

  void addDocumentListener(DocumentListener listener, Disposable parentDisposable);
}
