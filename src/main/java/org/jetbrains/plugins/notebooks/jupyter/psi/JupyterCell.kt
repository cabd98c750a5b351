package org.jetbrains.plugins.notebooks.jupyter.psi

import com.intellij.openapi.vfs.VirtualFile

/** A cell of a notebook file, by its place among the notebook's cells. */
class JupyterCell(val file: VirtualFile, val index: Int)
