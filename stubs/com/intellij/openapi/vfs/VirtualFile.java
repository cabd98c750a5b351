// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.vfs;

import com.intellij.openapi.util.UserDataHolderBase;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Path;

/** A file of the local file system, or of another file system that names it by its own protocol. */
public abstract class VirtualFile extends UserDataHolderBase {
  public abstract String getName();

  /** The path with forward slashes. */
  public abstract String getPath();

  public String getUrl() { return "file://" + getPath(); }

  public VirtualFileSystem getFileSystem() { return LocalFileSystem.getInstance(); }

  public String getPresentableUrl() { return getPath(); }

  /** The path with links resolved; this stand-in's files name none, so it is the path. */
  public String getCanonicalPath() { return getPath(); }

  public boolean isWritable() { return true; }

  public long getModificationStamp() { return 0; }

  public long getTimeStamp() { return 0; }

  /** Reads the file's state again from its file system: nothing is cached here. */
  public void refresh(boolean asynchronous, boolean recursive, Runnable postRunnable) {
    if (postRunnable != null) postRunnable.run();
  }

  public void rename(Object requestor, String newName) throws IOException {
    throw new IOException("cannot rename " + getPath());
  }

  public OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException {
    throw new IOException("cannot write " + getPath());
  }

  public void setBinaryContent(byte[] content, long newModificationStamp, long newTimeStamp) throws IOException {
    setBinaryContent(content, newModificationStamp, newTimeStamp, this);
  }

  public void setBinaryContent(byte[] content, long newModificationStamp, long newTimeStamp, Object requestor) throws IOException {
    try (OutputStream out = getOutputStream(requestor, newModificationStamp, newTimeStamp)) {
      out.write(content);
    }
  }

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

  public boolean exists() { return isValid(); }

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

  public Path toNioPath() { throw new UnsupportedOperationException(getPath() + " is no local file"); }

  /** Makes an empty file of that name in this folder. */
  public VirtualFile createChildData(Object requestor, String name) throws IOException {
    Path child = java.nio.file.Files.createFile(toNioPath().resolve(name));
    return LocalFileSystem.getInstance().findFileByNioFile(child);
  }

  @Override
  public String toString() { return "file://" + getPath(); }
}
