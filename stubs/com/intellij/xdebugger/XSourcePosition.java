// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.xdebugger;

import com.intellij.openapi.vfs.VirtualFile;

/** A place in a source file: the file and a zero-based line. */
public interface XSourcePosition {
  VirtualFile getFile();

  int getLine();

  /** The offset of the line's start in the file's text. */
  default int getOffset() {
    try {
      String text = new String(getFile().contentsToByteArray(), java.nio.charset.StandardCharsets.UTF_8);
      int offset = 0;
      for (int i = 0; i < getLine() && offset >= 0; i++) {
        offset = text.indexOf('\n', offset);
        if (offset >= 0) offset++;
      }
      return Math.max(offset, 0);
    }
    catch (java.io.IOException e) {
      return 0;
    }
  }
}
