// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.psi;

/** A reference that may resolve to several elements. */
public interface PsiPolyVariantReference {
  ResolveResult[] multiResolve(boolean incompleteCode);
}
