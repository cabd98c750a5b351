// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi.types;

import com.jetbrains.python.psi.PyExpression;

public final class PyCallableParameterImpl implements PyCallableParameter {
  private final String name;
  private final PyType type;
  private final PyExpression defaultValue;

  private PyCallableParameterImpl(String name, PyType type, PyExpression defaultValue) {
    this.name = name;
    this.type = type;
    this.defaultValue = defaultValue;
  }

  /** A parameter that stands in no function's text. */
  public static PyCallableParameter nonPsi(String name, PyType type, PyExpression defaultValue) {
    return new PyCallableParameterImpl(name, type, defaultValue);
  }

  @Override
  public String getName() { return name; }

  @Override
  public PyType getType(TypeEvalContext context) { return type; }

  @Override
  public PyExpression getDefaultValue() { return defaultValue; }
}
