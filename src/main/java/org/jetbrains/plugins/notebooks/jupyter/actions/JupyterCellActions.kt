package org.jetbrains.plugins.notebooks.jupyter.actions

import com.intellij.openapi.vfs.VirtualFile
import org.jetbrains.plugins.notebooks.jupyter.psi.JupyterCell

/** The notebook file the cell belongs to. */
fun JupyterCell.getVirtualFile(): VirtualFile? = file
