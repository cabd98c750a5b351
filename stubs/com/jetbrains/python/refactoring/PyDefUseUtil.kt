// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.refactoring

import com.intellij.codeInsight.controlflow.Instruction
import com.intellij.psi.PsiElement
import com.jetbrains.python.codeInsight.controlflow.ScopeOwner
import com.jetbrains.python.psi.PyScopes

object PyDefUseUtil {
  /**
   * The definitions of the name in the owner's body that reach the anchor. Without a control flow graph
   * here, that is the last one that ends before the anchor in the text.
   */
  @JvmStatic
  fun getLatestDefs(block: ScopeOwner, varName: String, anchor: PsiElement, acceptTypeAssertions: Boolean, acceptImplicitImports: Boolean): List<Instruction> =
    PyScopes.definitions(block, varName)
      .lastOrNull { it.textRange.endOffset <= anchor.textRange.startOffset }
      ?.let { listOf(Instruction { it }) } ?: emptyList()
}
