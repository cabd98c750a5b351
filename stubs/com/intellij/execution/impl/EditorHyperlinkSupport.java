// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution.impl;

import com.intellij.openapi.editor.Document;

public final class EditorHyperlinkSupport {
  private EditorHyperlinkSupport() { }

  /** The text of a line of [document], with its line break when [includeEol]. */
  public static String getLineText(Document document, int lineNumber, boolean includeEol) {
    int end = includeEol && lineNumber + 1 < document.getLineCount() ? document.getLineStartOffset(lineNumber + 1) : document.getLineEndOffset(lineNumber);
    return document.getCharsSequence().subSequence(document.getLineStartOffset(lineNumber), end).toString();
  }
}
