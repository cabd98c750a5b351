// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.fileEditor.FileEditor;

/** An editor of an opened file, with the provider that made it (not kept here). */
public final class FileEditorWithProvider {
  private final FileEditor fileEditor;

  public FileEditorWithProvider(FileEditor fileEditor) { this.fileEditor = fileEditor; }

  public FileEditor getFileEditor() { return fileEditor; }
}
