// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi.resolve;

import com.jetbrains.python.psi.types.TypeEvalContext;

/**
 * Options of name resolution: here no implicit (guessed) results are made in any case. The default context
 * also resolves dotted names and follows imports to what they import; the others stop at the import.
 */
public final class PyResolveContext {
  private final TypeEvalContext typeEvalContext;
  private final boolean isDefault;

  private PyResolveContext(TypeEvalContext typeEvalContext, boolean isDefault) {
    this.typeEvalContext = typeEvalContext;
    this.isDefault = isDefault;
  }

  public static PyResolveContext noImplicits() { return new PyResolveContext(null, false); }

  public static PyResolveContext defaultContext(TypeEvalContext context) { return new PyResolveContext(context, true); }

  public PyResolveContext withTypeEvalContext(TypeEvalContext context) { return new PyResolveContext(context, isDefault); }

  public TypeEvalContext getTypeEvalContext() { return typeEvalContext; }

  public boolean isDefault() { return isDefault; }
}
