// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.xdebugger;

import com.intellij.openapi.vfs.VirtualFile;

public class XDebuggerUtil {
  private static final XDebuggerUtil INSTANCE = new XDebuggerUtil();

  public static XDebuggerUtil getInstance() {
    return INSTANCE;
  }

  /** The position of a zero-based line of the file. */
  public XSourcePosition createPosition(VirtualFile file, int line) {
    return new XSourcePosition() {
      @Override
      public VirtualFile getFile() { return file; }

      @Override
      public int getLine() { return line; }
    };
  }
}
