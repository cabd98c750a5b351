// Stand-in of the host IDE API (the IDE's Python debugger cannot be had here): only the members the project calls.
package com.jetbrains.python.debugger;

/** A value the debugger evaluated: its text, and for a variable its name, type name and frame. */
public class PyDebugValue {
  private final String name;
  private final String type;
  private final String value;
  private final PyFrameAccessor frameAccessor;

  public PyDebugValue(String value) { this(null, null, value, null); }

  public PyDebugValue(String name, String type, String value, PyFrameAccessor frameAccessor) {
    this.name = name;
    this.type = type;
    this.value = value;
    this.frameAccessor = frameAccessor;
  }

  public String getValue() { return value; }

  public String getName() { return name; }

  /** The short name of the value's type, such as "ndarray". */
  public String getType() { return type; }

  /** The expression that gives the value again in its frame. */
  public String getEvaluationExpression() { return name; }

  public PyFrameAccessor getFrameAccessor() { return frameAccessor; }
}
