// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi.types;

import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.jetbrains.python.psi.PyCallSiteExpression;
import com.jetbrains.python.psi.PyFunction;
import com.jetbrains.python.psi.PyReferenceExpression;

/** A type provider with no opinion on anything; providers override what they know. */
public abstract class PyTypeProviderBase implements PyTypeProvider {
  @Override
  public PyType getReferenceExpressionType(PyReferenceExpression referenceExpression, TypeEvalContext context) { return null; }

  @Override
  public Ref<PyType> getReferenceType(PsiElement referenceTarget, TypeEvalContext context, PsiElement anchor) { return null; }

  @Override
  public Ref<PyType> getCallType(PyFunction function, PyCallSiteExpression callSite, TypeEvalContext context) { return null; }
}
