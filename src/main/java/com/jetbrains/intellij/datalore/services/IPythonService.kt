/*
 * Turns a Jupyter notebook file into a Datalore workbook sheet, or builds a blank one-cell sheet
 * when there is no notebook.
 */
package com.jetbrains.intellij.datalore.services

import com.intellij.openapi.components.service
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.intellij.datalore.models.notebooks.CellType
import com.jetbrains.intellij.datalore.models.notebooks.DataloreWorkbookBlock
import com.jetbrains.intellij.datalore.models.notebooks.DataloreWorkbookSheet
import com.jetbrains.intellij.datalore.models.notebooks.IPythonNotebook

class IPythonService private constructor() {
  companion object {
    fun getInstance(): IPythonService {
      return service<IPythonService>()
    }
  }

  /**
   * Returns null for a missing file or unreadable content. Otherwise each cell becomes one block
   * in the same order with its type and source, and the sheet takes the file name without its
   * extension, so analysis.ipynb gives analysis.
   */
  fun generateSheet(notebookFile: VirtualFile?): DataloreWorkbookSheet? {
    if (notebookFile == null) {
      return null
    }

    val notebookContent = ProjectService.getFileContent(notebookFile)?.let { IPythonNotebook.fromJson(it) } ?: return null
    val blocks = notebookContent.cells.map { cell ->
      DataloreWorkbookBlock(cell.cellType, cell.source)
    }
    return DataloreWorkbookSheet(notebookFile.nameWithoutExtension, blocks)
  }

  fun generateDefaultSheet(): DataloreWorkbookSheet {
    val blocks = listOf(
      DataloreWorkbookBlock(CellType.CODE, ""),
    )
    // Holds a single empty code block and is named Sheet.
    return DataloreWorkbookSheet("Sheet", blocks)
  }
}
