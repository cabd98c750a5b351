// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;

public interface PsiElement {
  Project getProject();

  PsiElement getParent();

  PsiFile getContainingFile();

  TextRange getTextRange();

  default String getText() {
    PsiFile file = getContainingFile();
    return file == null ? "" : getTextRange().substring(file.getText());
  }

  default int getTextOffset() { return getTextRange().getStartOffset(); }

  default boolean isValid() { return true; }

  default void accept(PsiElementVisitor visitor) { visitor.visitElement(this); }

  /** Calls accept on each direct child. */
  default void acceptChildren(PsiElementVisitor visitor) { }
}
