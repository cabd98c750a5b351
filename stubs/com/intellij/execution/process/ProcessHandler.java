// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution.process;

/** Controls a running process: destroying it runs the handler's own shutdown once. */
public abstract class ProcessHandler {
  private volatile boolean terminated;

  public void destroyProcess() {
    if (terminated) return;
    terminated = true;
    destroyProcessImpl();
  }

  public boolean isProcessTerminated() { return terminated; }

  protected abstract void destroyProcessImpl();
}
