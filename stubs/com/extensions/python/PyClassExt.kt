// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.extensions.python

import com.jetbrains.python.nameResolver.FQNamesProvider
import com.jetbrains.python.psi.PyClass
import com.jetbrains.python.psi.PyScopes
import com.jetbrains.python.psi.types.TypeEvalContext

/**
 * Whether the class has one of the named classes among its bases, directly or through the project's classes in
 * between; a base outside the project is known by the dotted name its import gives it.
 */
fun PyClass.inherits(context: TypeEvalContext?, vararg parentNames: FQNamesProvider): Boolean {
  val names = parentNames.flatMap { it.names.toList() }.toSet()
  return (listOf(this) + getAncestorClasses(context)).any { cls ->
    cls.superClassExpressions.any { PyScopes.qualifiedNameOf(it) in names }
  }
}
