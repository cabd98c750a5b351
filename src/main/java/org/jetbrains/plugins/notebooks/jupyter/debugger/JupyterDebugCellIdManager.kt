package org.jetbrains.plugins.notebooks.jupyter.debugger

import com.intellij.openapi.project.Project
import org.jetbrains.plugins.notebooks.core.impl.file.NotebookVirtualFile
import org.jetbrains.plugins.notebooks.jupyter.JupyterVirtualFile

/** The ids the debugger knows the cells of a notebook by: the places of its code cells. */
class JupyterDebugCellIdManager {
  /** The ids of the code cells the notebook holds now; the debugger drops what it kept for any other id. */
  fun getValidCellIds(notebookFile: NotebookVirtualFile): List<Int> {
    val cells = JupyterVirtualFile(notebookFile.originalFile).notebook?.json?.getAsJsonArray("cells") ?: return emptyList()
    return cells.mapIndexedNotNull { index, cell -> index.takeIf { cell.asJsonObject.get("cell_type")?.asString == "code" } }
  }

  companion object {
    fun getInstance(project: Project): JupyterDebugCellIdManager = project.getService(JupyterDebugCellIdManager::class.java)
  }
}
