// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.xdebugger;

import com.intellij.openapi.vfs.VirtualFile;

/** A place in a source file: the file and a zero-based line. */
public interface XSourcePosition {
  VirtualFile getFile();

  int getLine();
}
