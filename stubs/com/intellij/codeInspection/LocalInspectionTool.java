// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElementVisitor;

/** An inspection run on one file at a time through the visitor it builds. */
public abstract class LocalInspectionTool {
  public PsiElementVisitor buildVisitor(ProblemsHolder holder, boolean isOnTheFly, LocalInspectionToolSession session) {
    return buildVisitor(holder, isOnTheFly);
  }

  public PsiElementVisitor buildVisitor(ProblemsHolder holder, boolean isOnTheFly) { return PsiElementVisitor.EMPTY_VISITOR; }
}
