// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import com.jetbrains.python.psi.PyElementVisitor;
import com.jetbrains.python.psi.types.TypeEvalContext;

/** The visitor of a Python inspection: it reports to the inspection's problems holder. */
public class PyInspectionVisitor extends PyElementVisitor {
  protected final TypeEvalContext myTypeEvalContext;
  private final ProblemsHolder myHolder;

  public PyInspectionVisitor(ProblemsHolder holder, LocalInspectionToolSession session) {
    myHolder = holder;
    myTypeEvalContext = TypeEvalContext.codeAnalysis(holder.getFile().getProject(), holder.getFile());
  }

  protected final void registerProblem(PsiElement element, String message) { myHolder.registerProblem(element, message); }
}
