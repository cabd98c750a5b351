/*
 * Checks three Datalore helpers with fixed inputs: splitting a "root/file" workbook id, reading
 * notebook JSON into typed cells, and shortening long file names around an ellipsis.
 */
package com.jetbrains.intellij.datalore

import com.jetbrains.intellij.datalore.models.DataloreCreateWorkbookResponse
import com.jetbrains.intellij.datalore.models.DataloreSyncWorkbookContext
import com.jetbrains.intellij.datalore.models.notebooks.CellType
import com.jetbrains.intellij.datalore.models.notebooks.IPythonNotebook
import com.jetbrains.intellij.datalore.util.trimFileName
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

/** The rules the workbook and publishing jobs rest on. */
class DataloreRulesTest {
  @Test
  fun workbookIdsAreRootAndFile() {
    val created = DataloreCreateWorkbookResponse.fromString("r1/f2")!!
    assertEquals("r1" to "f2", created.rootId to created.fileId)
    // A third path segment is refused: fromString gives null rather than dropping the extra part.
    assertNull(DataloreCreateWorkbookResponse.fromString("r1/f2/x"))
    assertEquals(DataloreSyncWorkbookContext("r1", "f2", "diff"), DataloreSyncWorkbookContext.create("r1/f2", "diff"))
    // Without a slash the whole id becomes the root and the file id is empty.
    assertEquals(DataloreSyncWorkbookContext("r1", "", "diff"), DataloreSyncWorkbookContext.create("r1", "diff"))
  }

  @Test
  fun notebookCellsBecomeWorkbookBlocks() {
    val notebook = IPythonNotebook.fromJson(
      """{"cells": [{"cell_type": "markdown", "source": ["# A\n", "b"]}, {"cell_type": "raw", "source": []}], "metadata": {}}""")
    // A "raw" cell has no type of its own here and reads as UNKNOWN.
    assertEquals(listOf(CellType.MARKDOWN, CellType.UNKNOWN), notebook.cells.map { it.cellType })
    // The source lines are joined with no separator: "# A\n" plus "b" gives "# A\nb".
    assertEquals("# A\nb", notebook.cells[0].source)
    assertEquals(CellType.MARKDOWN, CellType.fromDatalore("MD"))
  }

  @Test
  fun longFileNamesAreCutInTheMiddle() {
    assertEquals("short.ipynb", trimFileName("short.ipynb", "ipynb"))
    val trimmed = trimFileName("a_very_long_notebook_name_for_tests.ipynb", "ipynb")
    // The 35-character base name keeps its first 20 and last 3 characters, and the extension stays
    // whole.
    assertEquals("a_very_long_notebook…sts.ipynb", trimmed)
    // The same 20 and 3 split applies, but this name comes back wrapped in double quotes.
    assertEquals("\"my long notebook nam…k 2.ipynb\"", trimFileName("my long notebook name of the book 2.ipynb", "ipynb"))
  }
}
