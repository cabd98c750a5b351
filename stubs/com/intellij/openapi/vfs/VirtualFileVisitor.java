// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.vfs;

public abstract class VirtualFileVisitor<T> {
  /** Returns false to skip the children of a folder. */
  public boolean visitFile(VirtualFile file) { return true; }
}
