package com.jetbrains.cython.inspections

import com.jetbrains.cython.psi.CythonFile
import com.jetbrains.python.psi.PyAssignmentStatement
import com.jetbrains.python.psi.PyTargetExpression

/** A variable declared by a Cython statement such as "cdef int x = 1": the target and its declared type. */
class CythonVariable(val target: PyTargetExpression, val typeName: String)

/** The Cython declaration the target belongs to, or null for a plain Python variable. */
fun PyTargetExpression.findMetaVariable(): CythonVariable? {
  val declaration = parent as? PyAssignmentStatement ?: return null
  val keyword = declaration.declarationKeyword ?: return null
  if (containingFile !is CythonFile) return null
  val typeEnd = declaration.targets.first().textRange.startOffset - declaration.textRange.startOffset
  return CythonVariable(this, declaration.text.substring(keyword.length, typeEnd).trim())
}
