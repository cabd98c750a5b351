// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi.types;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.jetbrains.python.psi.PyCallSiteExpression;
import com.jetbrains.python.psi.PyFunction;
import com.jetbrains.python.psi.PyReferenceExpression;

/**
 * Gives types that plain inference cannot (extension point "Pythonid.typeProvider"); TypeEvalContext asks the
 * registered providers first. A null answer means "no opinion"; a Ref holding null means "no type".
 */
public interface PyTypeProvider {
  ExtensionPointName<PyTypeProvider> EP_NAME = ExtensionPointName.create("Pythonid.typeProvider");

  PyType getReferenceExpressionType(PyReferenceExpression referenceExpression, TypeEvalContext context);

  Ref<PyType> getReferenceType(PsiElement referenceTarget, TypeEvalContext context, PsiElement anchor);

  Ref<PyType> getCallType(PyFunction function, PyCallSiteExpression callSite, TypeEvalContext context);
}
