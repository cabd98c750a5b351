// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.wm.impl.InternalDecorator;

/** A tool window that shows its content inside a decorator. */
public interface ToolWindowEx {
  InternalDecorator getDecorator();
}
