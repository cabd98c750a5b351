// Stand-in of the host IDE API (the IDE's Python debugger cannot be had here): only the members the project calls.
package com.jetbrains.python.debugger.settings;

/** The application's Python debugger settings. */
public final class PyDebuggerSettings {
  private static final PyDebuggerSettings INSTANCE = new PyDebuggerSettings();
  private boolean simplifiedView = true;

  public static PyDebuggerSettings getInstance() { return INSTANCE; }

  public boolean isSimplifiedView() { return simplifiedView; }

  public void setSimplifiedView(boolean simplifiedView) { this.simplifiedView = simplifiedView; }
}
