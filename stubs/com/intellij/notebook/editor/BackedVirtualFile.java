// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.notebook.editor;

import com.intellij.openapi.vfs.VirtualFile;

/** A file shown in an editor in place of the file it stands for. */
public interface BackedVirtualFile {
  VirtualFile getOriginFile();
}
