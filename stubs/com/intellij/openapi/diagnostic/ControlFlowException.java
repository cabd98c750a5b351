// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.diagnostic;

/** An exception that steers control (a cancellation and the like), not an error to report. */
public interface ControlFlowException {
}
