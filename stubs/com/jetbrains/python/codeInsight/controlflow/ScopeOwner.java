// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.codeInsight.controlflow;

import com.intellij.psi.PsiElement;

/** An element with its own name scope: a file, class or function. */
public interface ScopeOwner extends PsiElement {
}
