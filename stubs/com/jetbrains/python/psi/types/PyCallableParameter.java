// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi.types;

import com.jetbrains.python.psi.PyExpression;

/** A parameter of a callable type. */
public interface PyCallableParameter {
  String getName();

  PyType getType(TypeEvalContext context);

  PyExpression getDefaultValue();
}
