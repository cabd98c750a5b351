// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.psi;

/** A reference that may resolve to several elements. */
public interface PsiPolyVariantReference {
  ResolveResult[] multiResolve(boolean incompleteCode);

  /** The element when the reference resolves to exactly one, else null. */
  default PsiElement resolve() {
    ResolveResult[] results = multiResolve(false);
    return results.length == 1 ? results[0].getElement() : null;
  }
}
