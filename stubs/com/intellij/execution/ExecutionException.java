// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution;

/** A failure to start or prepare a run. */
public class ExecutionException extends Exception {
  public ExecutionException(String message) { super(message); }

  public ExecutionException(String message, Throwable cause) { super(message, cause); }
}
