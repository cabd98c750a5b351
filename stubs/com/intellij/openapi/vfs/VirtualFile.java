// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.nio.file.Path;

/** A file of the local file system. */
public abstract class VirtualFile {
  public abstract String getName();

  /** The path with forward slashes. */
  public abstract String getPath();

  public String getUrl() { return "file://" + getPath(); }

  public String getExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? null : name.substring(dot + 1);
  }

  public String getNameWithoutExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }

  public abstract boolean isDirectory();

  public abstract boolean exists();

  public boolean isValid() { return exists(); }

  public abstract VirtualFile getParent();

  public abstract VirtualFile[] getChildren();

  public VirtualFile findChild(String name) {
    for (VirtualFile child : getChildren()) if (child.getName().equals(name)) return child;
    return null;
  }

  public abstract byte[] contentsToByteArray() throws IOException;

  public java.io.InputStream getInputStream() throws IOException { return new java.io.ByteArrayInputStream(contentsToByteArray()); }

  public abstract long getLength();

  public abstract Path toNioPath();

  /** Makes an empty file of that name in this folder. */
  public VirtualFile createChildData(Object requestor, String name) throws IOException {
    Path child = java.nio.file.Files.createFile(toNioPath().resolve(name));
    return LocalFileSystem.getInstance().findFileByNioFile(child);
  }

  @Override
  public String toString() { return "file://" + getPath(); }
}
