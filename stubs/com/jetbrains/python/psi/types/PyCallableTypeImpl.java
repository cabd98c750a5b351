// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi.types;

import java.util.List;
import java.util.stream.Collectors;

/** The type of something callable: its parameters and the type its calls return. */
public class PyCallableTypeImpl implements PyType {
  private final List<PyCallableParameter> parameters;
  private final PyType returnType;

  public PyCallableTypeImpl(List<PyCallableParameter> parameters, PyType returnType) {
    this.parameters = parameters;
    this.returnType = returnType;
  }

  public List<PyCallableParameter> getParameters(TypeEvalContext context) { return parameters; }

  public PyType getReturnType(TypeEvalContext context) { return returnType; }

  /** Such as "(id: int = None) -> User". */
  @Override
  public String getName() {
    return parameters.stream()
             .map(p -> p.getName() + ": " + (p.getType(null) == null ? "Any" : p.getType(null).getName()) +
                       (p.getDefaultValue() == null ? "" : " = " + p.getDefaultValue().getText()))
             .collect(Collectors.joining(", ", "(", ")")) + " -> " + (returnType == null ? "Any" : returnType.getName());
  }

  @Override
  public String toString() { return getName(); }
}
