/*
 * Base for URL argument definitions that hold their PSI element through a smart pointer. The
 * element getter returns the current element, or null when it can no longer be restored.
 * Subclasses supply the pattern, the name and text validation.
 */
package com.jetbrains.django.model.modelApi

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer

abstract class DjangoUrlArgumentDefinition<out T : PsiElement>(element: T) {
  private val elementPointer: SmartPsiElementPointer<T> = SmartPointerManager.getInstance(element.project).createSmartPsiElementPointer(
    element)

  val element: T?
    get() = elementPointer.element

  abstract val pattern: String?
  abstract val name: String?

  abstract fun isValid(text: String): Boolean?
}
