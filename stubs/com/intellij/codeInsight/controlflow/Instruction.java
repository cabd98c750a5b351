// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.codeInsight.controlflow;

import com.intellij.psi.PsiElement;

/** A step of a control flow graph, at an element (null for the entry and exit steps). */
public interface Instruction {
  PsiElement getElement();
}
