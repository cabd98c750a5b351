// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.codeInsight.typing

import com.intellij.openapi.util.Ref
import com.intellij.psi.PsiElement
import com.intellij.psi.util.QualifiedName
import com.jetbrains.python.psi.*
import com.jetbrains.python.psi.resolve.PyResolveUtil
import com.jetbrains.python.psi.types.*

/**
 * The types that annotations give: "x: int" an int, "x: Mapped[int]" the generic Mapped with int as its element
 * type, a string a forward reference to a class; None no type.
 */
class PyTypingTypeProvider : PyTypeProviderBase() {
  override fun getReferenceType(referenceTarget: PsiElement, context: TypeEvalContext, anchor: PsiElement?): Ref<PyType>? {
    val annotation = (referenceTarget as? PyTargetExpression)?.annotationValue ?: return null
    return Ref.create(typeOf(annotation, context))
  }

  private fun typeOf(annotation: PyExpression?, context: TypeEvalContext): PyType? = when (annotation) {
    is PySubscriptionExpression -> (classOf(annotation.operand, context))?.let { cls ->
      val index = annotation.indexExpression
      val elements = if (index is PyTupleExpression) index.elements.toList() else listOfNotNull(index)
      PyCollectionTypeImpl(cls, false, elements.map { typeOf(it, context) })
    }
    is PyReferenceExpression -> classOf(annotation, context)?.let { PyClassTypeImpl(it, false) }
    is PyStringLiteralExpression -> {
      val scope = PyScopes.scopeOwnerOf(annotation)
      scope?.let { PyResolveUtil.resolveQualifiedNameInScope(QualifiedName.fromDottedString(annotation.stringValue), it, context) }
        ?.filterIsInstance<PyClass>()?.firstOrNull()?.let { PyClassTypeImpl(it, false) }
    }
    else -> null
  }

  private fun classOf(expression: PyExpression, context: TypeEvalContext): PyClass? =
    (context.getType(expression) as? PyClassType)?.takeIf { it.isDefinition }?.pyClass
}
