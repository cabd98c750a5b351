// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;

/** A change of the selected editor: the file and editor selected before and now. */
public class FileEditorManagerEvent {
  private final FileEditorManager manager;
  private final VirtualFile oldFile;
  private final FileEditor oldEditor;
  private final VirtualFile newFile;
  private final FileEditor newEditor;

  public FileEditorManagerEvent(FileEditorManager manager, VirtualFile oldFile, FileEditor oldEditor, VirtualFile newFile, FileEditor newEditor) {
    this.manager = manager;
    this.oldFile = oldFile;
    this.oldEditor = oldEditor;
    this.newFile = newFile;
    this.newEditor = newEditor;
  }

  public FileEditorManager getManager() { return manager; }

  public VirtualFile getOldFile() { return oldFile; }

  public FileEditor getOldEditor() { return oldEditor; }

  public VirtualFile getNewFile() { return newFile; }

  public FileEditor getNewEditor() { return newEditor; }
}
