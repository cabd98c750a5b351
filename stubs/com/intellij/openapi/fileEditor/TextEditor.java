// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;

/** A file editor that shows a text editor. */
public interface TextEditor extends FileEditor {
  Editor getEditor();
}
