// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;
import java.util.List;

/** A content root of a module and its excluded folders. */
public class ContentEntry {
  private final VirtualFile file;
  private final List<VirtualFile> excluded;

  ContentEntry(VirtualFile file, List<VirtualFile> excluded) {
    this.file = file;
    this.excluded = excluded;
  }

  public VirtualFile getFile() { return file; }

  public void addExcludeFolder(VirtualFile folder) { excluded.add(folder); }
}
