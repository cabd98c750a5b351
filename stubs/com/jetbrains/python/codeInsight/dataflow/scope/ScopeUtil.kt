// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.codeInsight.dataflow.scope

import com.intellij.psi.PsiElement
import com.jetbrains.python.codeInsight.controlflow.ScopeOwner
import com.jetbrains.python.psi.PyScopes

object ScopeUtil {
  /** The nearest function, class or file around the element. */
  @JvmStatic
  fun getScopeOwner(element: PsiElement?): ScopeOwner? = element?.let(PyScopes::scopeOwnerOf)
}
