// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.structureView.impl.common;

import com.intellij.psi.PsiElement;

/** A node of a structure view that stands for an element. */
public abstract class PsiTreeElementBase<T extends PsiElement> {
  private final T element;

  protected PsiTreeElementBase(T element) { this.element = element; }

  /** The element, or null once it is gone. */
  public T getElement() { return element != null && element.isValid() ? element : null; }

  public abstract String getPresentableText();
}
