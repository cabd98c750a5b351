// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi.resolve;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;

/** A resolve result with a rate: higher is a better match. */
public class RatedResolveResult implements ResolveResult {
  public static final int RATE_NORMAL = 0;
  private final int rate;
  private final PsiElement element;

  public RatedResolveResult(int rate, PsiElement element) {
    this.rate = rate;
    this.element = element;
  }

  public int getRate() { return rate; }

  @Override
  public PsiElement getElement() { return element; }
}
