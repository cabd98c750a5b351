// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.project.Project;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

/** The IDE's windows; here one frame for every project, so the focus is read from AWT. */
public class WindowManagerEx extends com.intellij.openapi.wm.WindowManager {
  private static final WindowManagerEx INSTANCE = new WindowManagerEx();

  public static WindowManagerEx getInstanceEx() { return INSTANCE; }

  /** A visible frame of the IDE; the host's single frame stands in when none is shown. */
  public javax.swing.JFrame findVisibleFrame() {
    for (java.awt.Frame frame : java.awt.Frame.getFrames()) {
      if (frame.isVisible() && frame instanceof javax.swing.JFrame) return (javax.swing.JFrame)frame;
    }
    return new javax.swing.JFrame();
  }

  /** The component that has the focus (null where nothing has). */
  public Component getFocusedComponent(Project project) {
    return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
  }

  /** The window that has the focus, or else the active window (null where there is none). */
  @Override
  public Window getMostRecentFocusedWindow() {
    KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    return manager.getFocusedWindow() != null ? manager.getFocusedWindow() : manager.getActiveWindow();
  }
}
