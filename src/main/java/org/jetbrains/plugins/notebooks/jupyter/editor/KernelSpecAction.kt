/*
 * One menu entry per kernel spec. Choosing it rewrites the notebook's metadata.kernelspec and
 * saves the file.
 */
package org.jetbrains.plugins.notebooks.jupyter.editor

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.vfs.VirtualFile
import org.jetbrains.plugins.notebooks.jupyter.JupyterVirtualFile
import org.jetbrains.plugins.notebooks.jupyter.nbformat.JupyterKernelSpec

/** Makes the kernel the notebook's kernel, written into its metadata; the current kernel's entry is disabled. */
internal class KernelSpecAction(private val isCurrentKernel: Boolean,
                                private val virtualFile: VirtualFile?,
                                private val kernelSpec: JupyterKernelSpec,
                                text: String) : AnAction(text) {
  /**
   * Disabled for the kernel already in use and when there is no file to write to.
   */
  override fun update(e: AnActionEvent) {
    e.presentation.isEnabled = !isCurrentKernel && virtualFile != null
  }

  /**
   * Returns early when there is no file or its notebook cannot be read. Otherwise the spec
   * replaces the metadata entry in memory and the notebook is then saved.
   */
  override fun actionPerformed(e: AnActionEvent) {
    val file = JupyterVirtualFile(virtualFile ?: return)
    val notebook = file.notebook ?: return
    notebook.setKernelSpec(kernelSpec)
    file.saveNotebook(notebook)
  }
}
