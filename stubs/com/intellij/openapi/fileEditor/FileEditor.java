// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor;

/** One editor of a file, as the editor tabs show it. */
public interface FileEditor {
  /** The file the editor shows, if it shows one. */
  default com.intellij.openapi.vfs.VirtualFile getFile() { return null; }
}
