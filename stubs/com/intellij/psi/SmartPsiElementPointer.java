// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.psi;

public interface SmartPsiElementPointer<E extends PsiElement> {
  /** The element, or null once it is no longer valid. */
  E getElement();
}
