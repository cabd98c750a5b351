// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.psi;

/** A reference from a range of an element to the element it names. */
public interface PsiReference {
  PsiReference[] EMPTY_ARRAY = new PsiReference[0];

  PsiElement getElement();

  /** The named element, or null when it cannot be found. */
  PsiElement resolve();
}
