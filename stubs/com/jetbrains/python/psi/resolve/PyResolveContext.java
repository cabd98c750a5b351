// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi.resolve;

import com.jetbrains.python.psi.types.TypeEvalContext;

/** Options of name resolution: here no implicit (guessed) results are made in any case. */
public final class PyResolveContext {
  private final TypeEvalContext typeEvalContext;

  private PyResolveContext(TypeEvalContext typeEvalContext) { this.typeEvalContext = typeEvalContext; }

  public static PyResolveContext noImplicits() { return new PyResolveContext(null); }

  public PyResolveContext withTypeEvalContext(TypeEvalContext context) { return new PyResolveContext(context); }

  public TypeEvalContext getTypeEvalContext() { return typeEvalContext; }
}
