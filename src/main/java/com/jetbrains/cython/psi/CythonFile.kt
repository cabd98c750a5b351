package com.jetbrains.cython.psi

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.python.psi.PyDialect
import com.jetbrains.python.psi.PyFile
import com.jetbrains.python.psi.PyImportElement
import com.jetbrains.python.psi.PyTargetExpression

/** A Cython file: Python with "cdef"/"cpdef"/"ctypedef" declarations and "cimport". */
class CythonFile(project: Project, virtualFile: VirtualFile?, text: String) : PyFile(project, virtualFile, text, CythonDialect)

/** A name brought in by "cimport", visible to Cython declarations at compile time. */
class CythonCImportElement(range: TextRange, importedName: String, asNameElement: PyTargetExpression?) :
  PyImportElement(range, importedName, asNameElement)

private object CythonDialect : PyDialect(setOf("cdef", "cpdef", "ctypedef"), setOf("cimport")) {
  override fun createImportElement(range: TextRange, importedName: String, asNameElement: PyTargetExpression?, keyword: String): PyImportElement =
    if (keyword == "cimport") CythonCImportElement(range, importedName, asNameElement) else super.createImportElement(range, importedName, asNameElement, keyword)
}
