// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.vfs;

/** A file system, named in its files' addresses by its protocol. */
public abstract class VirtualFileSystem {
  public abstract String getProtocol();
}
