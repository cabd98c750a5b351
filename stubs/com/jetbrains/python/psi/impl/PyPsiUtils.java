// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi.impl;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiElement;

public final class PyPsiUtils {
  private PyPsiUtils() { }

  /** Fails when the element is no longer valid; null passes. */
  public static void assertValid(PsiElement element) {
    if (element != null && !element.isValid()) throw new IllegalStateException("Invalid element: " + element);
  }

  /** Fails when the module was disposed; null passes. */
  public static void assertValid(Module module) {
    if (module != null && module.getProject().isDisposed()) throw new IllegalStateException("Disposed module: " + module);
  }
}
