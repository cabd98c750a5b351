/*
 * What the kernel management action reads from its data context: the project, the selected file, the
 * notebook file and the runtime state of its kernel.
 */
package org.jetbrains.plugins.notebooks.jupyter.editor

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import org.jetbrains.plugins.notebooks.jupyter.JupyterVirtualFile

fun DataContext.getProject(): Project? = getData(CommonDataKeys.PROJECT)

fun DataContext.getVirtualFile(): VirtualFile? = getData(CommonDataKeys.VIRTUAL_FILE)

/** The selected file as a notebook, when it is an .ipynb file. */
fun DataContext.getJupyterVirtualFile(): JupyterVirtualFile? =
  getVirtualFile()?.takeIf { it.extension.equals("ipynb", ignoreCase = true) }?.let(::JupyterVirtualFile)

fun DataContext.getJupyterNotebookRuntimeSettings(): JupyterNotebookRuntimeSettings? = getData(JupyterNotebookRuntimeSettings.DATA_KEY)

fun AnActionEvent.getVirtualFile(): VirtualFile? = dataContext.getVirtualFile()

fun AnActionEvent.getJupyterNotebookRuntimeSettings(): JupyterNotebookRuntimeSettings? = dataContext.getJupyterNotebookRuntimeSettings()
