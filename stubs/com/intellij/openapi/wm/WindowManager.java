// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.wm;

import com.intellij.openapi.wm.ex.WindowManagerEx;
import java.awt.Window;

/** The IDE's windows. */
public abstract class WindowManager {
  public static WindowManager getInstance() {
    return WindowManagerEx.getInstanceEx();
  }

  public abstract Window getMostRecentFocusedWindow();

  /** The component that has the focus, wherever it is. */
  public java.awt.Component getFocusedComponent(com.intellij.openapi.project.Project project) {
    return java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
  }

  /** The frame of the project's window; the stand-in opens none, so there is none. */
  public IdeFrame getIdeFrame(com.intellij.openapi.project.Project project) { return null; }
}
