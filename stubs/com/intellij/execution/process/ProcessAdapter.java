// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

/** A listener of a process's events; each does nothing unless overridden. */
public abstract class ProcessAdapter {
  /** The process printed text to the output of the given type (stdout, stderr, system). */
  public void onTextAvailable(ProcessEvent event, Key<?> outputType) { }
}
