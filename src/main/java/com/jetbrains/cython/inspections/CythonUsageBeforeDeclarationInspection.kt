/*
 * Reports references in Cython files to variables with a Cython declaration that are used at
 * module level before any definition reaches them. The visitor is built only for Cython files. For
 * each reference it first resolves the name and keeps it only if it points to a target with a meta
 * variable and did not come through a cimport. It then asks the def-use analysis for the latest
 * definitions at that point.
 */
package com.jetbrains.cython.inspections

import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.ResolveResult
import com.jetbrains.cython.psi.CythonCImportElement
import com.jetbrains.cython.psi.CythonFile
import com.jetbrains.python.codeInsight.dataflow.scope.ScopeUtil
import com.jetbrains.python.inspections.PyInspection
import com.jetbrains.python.inspections.PyInspectionVisitor
import com.jetbrains.python.psi.PyReferenceExpression
import com.jetbrains.python.psi.PyTargetExpression
import com.jetbrains.python.psi.resolve.ImportedResolveResult
import com.jetbrains.python.psi.resolve.PyResolveContext
import com.jetbrains.python.refactoring.PyDefUseUtil

class CythonUsageBeforeDeclarationInspection : PyInspection() {

  override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean, session: LocalInspectionToolSession): PsiElementVisitor {
    // Any other file gets the empty visitor, so no references in it are checked.
    return if (holder.file is CythonFile) Visitor(holder, session) else PsiElementVisitor.EMPTY_VISITOR
  }

  private class Visitor(holder: ProblemsHolder, session: LocalInspectionToolSession) : PyInspectionVisitor(holder, session) {
    override fun visitPyReferenceExpression(node: PyReferenceExpression) {
      super.visitPyReferenceExpression(node)

      if (isReferenceToCythonVariable(node) && !hasGlobalScope(node)) {
        // A reference whose scope owner is not the file itself, such as one inside a function or
        // class, is skipped, so only module-level use is checked.
        val scopeOwner = ScopeUtil.getScopeOwner(node) as? CythonFile ?: return
        val name = node.name
        val def = PyDefUseUtil.getLatestDefs(scopeOwner, name, node, false, false)
        // If the list of definitions is empty, or every definition in it has a null element, there
        // is no declaration and the warning is registered.
        val hasDeclaration = def.asSequence()
          .map { it.element }
          .filter { it != null }
          .any()
        if (!hasDeclaration) {
          registerProblem(node, "Variable '$name' is used before declaration")
        }
      }
    }


    /**
     * Resolves with no implicit results and drops elements whose AST the type evaluation context
     * may not load, then looks for a meta variable on target expressions.
     */
    private fun isReferenceToCythonVariable(node: PyReferenceExpression): Boolean =
      node.getReference(PyResolveContext.noImplicits().withTypeEvalContext(myTypeEvalContext))
        .multiResolve(false)
        .asSequence()
        .mapNotNull(ResolveResult::getElement)
        .filter { myTypeEvalContext.maySwitchToAST(it) }
        .mapNotNull { (it as? PyTargetExpression)?.findMetaVariable() }
        .any()

    /**
     * A name that resolves through a cimport element is defined in another module, so it is left
     * out of the check.
     */
    private fun hasGlobalScope(node: PyReferenceExpression): Boolean =
      node.reference.multiResolve(false)
        .asSequence()
        .filterIsInstance<ImportedResolveResult>()
        .any {
          it.definer is CythonCImportElement
        }
  }
}
