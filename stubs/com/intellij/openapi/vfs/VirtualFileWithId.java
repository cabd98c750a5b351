// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.vfs;

/** A file with an id that stays the same while the host runs. */
public interface VirtualFileWithId {
  int getId();
}
