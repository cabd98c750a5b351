/*
 * Holds path and name tests that decide which project files are skipped, which are descended into,
 * and which are treated as notebooks.
 */
package com.jetbrains.intellij.datalore.services

import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.VirtualFile

private fun isExtension(file: VirtualFile, expectedExtension: String): Boolean =
  file.extension != null && file.extension == expectedExtension

/**
 * This is a substring match on the whole path, so any file under a .idea folder matches, for
 * example /p/.idea/misc.xml.
 */
fun isIdeaFile(file: VirtualFile): Boolean = file.path.contains(".idea") || file.name == ".datalore" || isExtension(file, "iml")

private fun isIPynbFile(file: VirtualFile): Boolean = isExtension(file, "ipynb")

/**
 * Lists only the directory's direct children, so a venv is recognised only when pyvenv.cfg sits at
 * its top level.
 */
fun isVenvDir(file: VirtualFile): Boolean = file.isDirectory && file.children.any { it.name == "pyvenv.cfg" }

// .pyc files
fun isCompiledPythonFile(file: VirtualFile): Boolean = isExtension(file, "pyc")

private fun isIPynbCheckpoint(file: VirtualFile): Boolean = file.path.contains(".ipynb_checkpoints")

/**
 * Directories and notebooks always count as ignored here; notebooks are picked out separately by
 * isIPythonNotebook.
 */
fun isIgnoredFile(project: Project, file: VirtualFile) =
  ProjectRootManager.getInstance(project).fileIndex.isExcluded(file) ||
  isIdeaFile(file) ||
  isIPynbCheckpoint(file) ||
  isIPynbFile(file) ||
  isCompiledPythonFile(file) ||
  file.isDirectory

fun isIPythonNotebook(file: VirtualFile): Boolean {
  return isIPynbFile(file) && !isIPynbCheckpoint(file)
}

/**
 * Unlike isIgnoredFile, this accepts ordinary directories and rejects only IDE files and
 * virtualenv folders.
 */
fun isFileToVisit(file: VirtualFile): Boolean {
  return !isIdeaFile(file) && !isVenvDir(file)
}
