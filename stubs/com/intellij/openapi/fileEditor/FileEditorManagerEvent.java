// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;

/** A change of a client's selected editor: the file and editor selected now. */
public class FileEditorManagerEvent {
  private final VirtualFile newFile;
  private final FileEditor newEditor;

  public FileEditorManagerEvent(VirtualFile newFile, FileEditor newEditor) {
    this.newFile = newFile;
    this.newEditor = newEditor;
  }

  /** A selection that moved from one editor to another of the manager. */
  public FileEditorManagerEvent(FileEditorManager manager, com.intellij.openapi.fileEditor.ex.FileEditorWithProvider oldEditor,
                                com.intellij.openapi.fileEditor.ex.FileEditorWithProvider newEditor) {
    this(newEditor == null ? null : newEditor.getFileEditor().getFile(), newEditor == null ? null : newEditor.getFileEditor());
  }

  public VirtualFile getNewFile() { return newFile; }

  public FileEditor getNewEditor() { return newEditor; }
}
