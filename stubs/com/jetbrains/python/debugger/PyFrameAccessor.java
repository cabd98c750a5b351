// Stand-in of the host IDE API (the IDE's Python debugger cannot be had here): only the members the project calls.
package com.jetbrains.python.debugger;

/** The frame of a suspended Python program, in which code can be run. */
public interface PyFrameAccessor {
  /** Runs the code in the frame; with execute, the value is what the code prints. */
  PyDebugValue evaluate(String expression, boolean execute, boolean doTrunc) throws PyDebuggerException;
}
