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

  public VirtualFile getNewFile() { return newFile; }

  public FileEditor getNewEditor() { return newEditor; }
}
