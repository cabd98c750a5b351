// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.XSourcePosition;

/** Receives the source position a debugger value navigates to; null when it has none. */
public interface XNavigatable {
  void setSourcePosition(XSourcePosition sourcePosition);
}
