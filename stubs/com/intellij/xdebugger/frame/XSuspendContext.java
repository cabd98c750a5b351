// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.xdebugger.frame;

/** What a debug session shows while it is suspended: here the stack that is active. */
public class XSuspendContext {
  private final XExecutionStack activeExecutionStack;

  public XSuspendContext(XExecutionStack activeExecutionStack) { this.activeExecutionStack = activeExecutionStack; }

  public XExecutionStack getActiveExecutionStack() { return activeExecutionStack; }
}
