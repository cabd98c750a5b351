// Stand-in of the host IDE API (the IDE's Python support cannot be had here): the type inference behind
// TypeEvalContext.getType, as far as the project's type providers need it. The registered providers answer
// first; else a class is its definition type, a call gives what its callee returns (a class its instance),
// a target the type of its annotation or assigned value, a name that of what it resolves to (builtins last),
// and a literal its builtin class. No flow analysis.
package com.jetbrains.python.psi.types

import com.intellij.psi.PsiElement
import com.jetbrains.python.codeInsight.typing.PyTypingTypeProvider
import com.jetbrains.python.psi.*
import com.jetbrains.python.psi.impl.PyBuiltinCache
import com.jetbrains.python.psi.resolve.PyResolveContext

internal object PyTypeInference {
  /** The elements whose type is being computed on this thread: a cycle gives no type. */
  private val inProgress = ThreadLocal.withInitial { HashSet<PsiElement>() }

  fun typeOf(element: PyTypedElement, context: TypeEvalContext): PyType? {
    val running = inProgress.get()
    if (!running.add(element)) return null
    try {
      return compute(element, context)
    }
    finally {
      running.remove(element)
    }
  }

  private fun compute(element: PyTypedElement, context: TypeEvalContext): PyType? {
    val providers = PyTypeProvider.EP_NAME.extensionList
    return when (element) {
      is PyReferenceExpression -> providers.firstNotNullOfOrNull { it.getReferenceExpressionType(element, context) }
                                  ?: referenceType(element, context)
      is PyTargetExpression, is PyFunction -> {
        providers.firstNotNullOfOrNull { it.getReferenceType(element, context, null) }?.let { return it.get() }
        if (element !is PyTargetExpression) null
        else PyTypingTypeProvider().getReferenceType(element, context, element)?.get()
             ?: element.findAssignedValue()?.let { context.getType(it) }
      }
      is PyClass -> PyClassTypeImpl(element, true)
      is PyCallExpression -> callType(element, context)
      is PyStringLiteralExpression -> PyBuiltinCache.getInstance(element).getStringType(LanguageLevel.forElement(element))
      is PyNumericLiteralExpression -> PyBuiltinCache.getInstance(element).getObjectType("int")
      else -> null
    }
  }

  private fun referenceType(reference: PyReferenceExpression, context: TypeEvalContext): PyType? {
    val resolved = PyUtil.multiResolveTopPriority(reference, PyResolveContext.defaultContext(context))
    if (resolved.isEmpty() && reference.qualifier == null) {
      return PyBuiltinCache.getInstance(reference).getClass(reference.referencedName)?.let { PyClassTypeImpl(it, true) }
    }
    return resolved.filterIsInstance<PyTypedElement>().map { context.getType(it) }.fold(null as PyType?) { a, b -> PyUnionType.union(a, b) }
  }

  private fun callType(call: PyCallExpression, context: TypeEvalContext): PyType? {
    val callee = call.callee ?: return null
    val types = mutableListOf<PyType?>()
    when (val calleeType = context.getType(callee)) {
      is PyCallableTypeImpl -> types += calleeType.getReturnType(context)
      is PyClassType -> if (calleeType.isDefinition) types += calleeType.toInstance()
    }
    for (function in PyUtil.multiResolveTopPriority(callee, PyResolveContext.defaultContext(context)).filterIsInstance<PyFunction>()) {
      types += PyTypeProvider.EP_NAME.extensionList.firstNotNullOfOrNull { it.getCallType(function, call, context) }?.get()
    }
    return types.fold(null as PyType?) { a, b -> PyUnionType.union(a, b) }
  }
}
