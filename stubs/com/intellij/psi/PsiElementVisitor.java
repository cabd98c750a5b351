// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.psi;

/** Visits PSI elements; the inspections' visitors extend it. */
public abstract class PsiElementVisitor {
  public static final PsiElementVisitor EMPTY_VISITOR = new PsiElementVisitor() { };

  public void visitElement(PsiElement element) { }
}
