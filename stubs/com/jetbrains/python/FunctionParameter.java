// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python;

/** A parameter of a known function: its position and its keyword name. */
public interface FunctionParameter {
  int getPosition();

  String getName();
}
