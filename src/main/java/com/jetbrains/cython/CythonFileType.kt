/*
 * Names the Cython file type with default extension pyx; the companion's initializer creates the
 * single INSTANCE and registers for it a parser that builds a CythonFile from the file's bytes
 * read as UTF-8.
 */
package com.jetbrains.cython

import com.intellij.openapi.fileTypes.FileType
import com.intellij.psi.PsiManager
import com.jetbrains.cython.psi.CythonFile

/** Cython sources (.pyx); creating the file type registers its parser. */
class CythonFileType : FileType {
  override fun getName(): String = "Cython"
  override fun getDefaultExtension(): String = "pyx"

  companion object {
    @JvmField
    val INSTANCE = CythonFileType()

    init {
      PsiManager.registerParser(INSTANCE) { project, file -> CythonFile(project, file, String(file.contentsToByteArray(), Charsets.UTF_8)) }
    }
  }
}
