// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi.resolve;

import com.intellij.psi.PsiElement;

/** A name that resolves through an import; the definer is the import element that binds it. */
public class ImportedResolveResult extends RatedResolveResult {
  private final PsiElement definer;

  public ImportedResolveResult(PsiElement element, int rate, PsiElement definer) {
    super(rate, element);
    this.definer = definer;
  }

  public PsiElement getDefiner() { return definer; }
}
