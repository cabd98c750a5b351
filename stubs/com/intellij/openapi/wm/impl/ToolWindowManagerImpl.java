// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.wm.impl;

import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;

/** The host's tool window manager, which can activate a registered tool window by its id. */
public class ToolWindowManagerImpl extends ToolWindowManager {
  public void activateToolWindow(String id, Runnable runnable, boolean autoFocusContents) {
    ToolWindow toolWindow = getToolWindow(id);
    if (toolWindow != null) toolWindow.activate(runnable);
  }
}
