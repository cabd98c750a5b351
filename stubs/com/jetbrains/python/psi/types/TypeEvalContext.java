// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi.types;

import com.intellij.psi.PsiElement;
import com.jetbrains.python.psi.PyTypedElement;

/** How far type evaluation may go; here every file's syntax tree may be read. */
public final class TypeEvalContext {
  private static final TypeEvalContext CODE_ANALYSIS = new TypeEvalContext();

  private TypeEvalContext() { }

  public static TypeEvalContext codeAnalysis(com.intellij.openapi.project.Project project, com.intellij.psi.PsiFile file) { return CODE_ANALYSIS; }

  public boolean maySwitchToAST(PsiElement element) { return true; }

  /** The type of the element: the registered type providers' answer first, else the plain inference's (null when unknown). */
  public PyType getType(PyTypedElement element) { return PyTypeInference.INSTANCE.typeOf(element, this); }
}
