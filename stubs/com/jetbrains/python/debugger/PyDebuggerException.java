// Stand-in of the host IDE API (the IDE's Python debugger cannot be had here): only the members the project calls.
package com.jetbrains.python.debugger;

public class PyDebuggerException extends Exception {
  public PyDebuggerException(String message) { super(message); }
}
