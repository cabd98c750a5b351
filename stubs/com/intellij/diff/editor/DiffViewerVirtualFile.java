// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.diff.editor;

import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Path;

/** A file that stands for a diff view in the editor tabs; it has no content on disk. */
public abstract class DiffViewerVirtualFile extends VirtualFile {
  private final String name;

  protected DiffViewerVirtualFile(String name) {
    this.name = name;
  }

  @Override public String getName() { return name; }
  @Override public String getPath() { return name; }
  @Override public boolean isDirectory() { return false; }
  @Override public boolean exists() { return true; }
  @Override public VirtualFile getParent() { return null; }
  @Override public VirtualFile[] getChildren() { return new VirtualFile[0]; }
  @Override public byte[] contentsToByteArray() { return new byte[0]; }
  @Override public long getLength() { return 0; }
  @Override public Path toNioPath() { return null; }
}
