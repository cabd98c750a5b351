// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.xdebugger.frame;

/** A thread's stack of frames in a suspended debug session. */
public abstract class XExecutionStack {
  private final String displayName;

  protected XExecutionStack(String displayName) { this.displayName = displayName; }

  public String getDisplayName() { return displayName; }
}
