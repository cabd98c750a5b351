// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor;

/** No file is open in an editor here, so every document is always saved. */
public class FileDocumentManager {
  private static final FileDocumentManager INSTANCE = new FileDocumentManager();

  public static FileDocumentManager getInstance() { return INSTANCE; }

  public void saveAllDocuments() { }

  /** The document loaded for the file, if any: none here. */
  public com.intellij.openapi.editor.Document getCachedDocument(com.intellij.openapi.vfs.VirtualFile file) { return null; }

  /** The file a document was read from: none here, where no document is read from a file. */
  public com.intellij.openapi.vfs.VirtualFile getFile(com.intellij.openapi.editor.Document document) { return null; }
}
