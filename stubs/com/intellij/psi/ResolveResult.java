// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.psi;

/** One element a reference resolves to. */
public interface ResolveResult {
  PsiElement getElement();

  default boolean isValidResult() { return getElement() != null; }
}
