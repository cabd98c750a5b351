/*
 * Exercises the numpy table data provider through a command executor that runs code in a script
 * frame holding a 3×2 array. It reads table info (type, row count, column names) and then a slice
 * of rows, and checks that loading the slice logged a statistics event. The log size is taken
 * before the calls, so only entries added afterwards are searched.
 */
package com.intellij.scientific.py.tables.api

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.scientific.py.tables.commands.DSFrameAccessorCommandExecutor
import com.intellij.scientific.tables.DSTableDataException
import com.intellij.scientific.tables.DataId
import com.intellij.scientific.tables.api.DSTableType
import com.jetbrains.python.debugger.PyScriptFrameAccessor
import host.HostApplication
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Assumptions.assumeTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class PyDevdTableDataProviderTest {
  private val frame = PyScriptFrameAccessor("import numpy as np\narr = np.arange(6).reshape(3, 2)")

  /**
   * Probes with a separate frame that only imports numpy, so the check does not depend on the
   * array script.
   */
  private fun numpyAvailable() = runCatching { PyScriptFrameAccessor("import numpy").evaluate("pass", true, false) }.isSuccess

  @Test
  fun `table info and a slice of rows load from the debugger frame`() {
    assumeTrue(numpyAvailable(), "python3 with numpy is needed")
    HostApplication.start()
    val provider = PyDevdNumpyTableDataProvider()
    val executor = DSFrameAccessorCommandExecutor(frame)
    val before = EventLogGroup.LOGGED.size

    val info = provider.getTableInfo(executor, "arr", "array([[0, 1], [2, 3], [4, 5]])")
    assertEquals(listOf<Any?>(DSTableType.NUMPY_ARRAY, 3, listOf("0", "1")), listOf(info.tableType, info.rows, info.columnNames))
    // The test expects the row count to come from a trailing "[N rows x M columns]" line when the
    // value text has one: 100 here, although the array has 3 rows.
    assertEquals(100, provider.getTableInfo(executor, "arr", "...\n[100 rows x 2 columns]").rows)

    // Rows 1 until 3, end exclusive, give index labels 1 and 2 with values [2, 3] and [4, 5].
    val data = provider.dataFrameGetData(executor, DataId("arr"), "arr", 1, 3)
    assertEquals(listOf("1", "2") to listOf(listOf("2", "3"), listOf("4", "5")), data.rowIndexes to data.rows)
    // Two loaded rows are expected to be reported as loaded_values=2.
    assertTrue(EventLogGroup.LOGGED.drop(before).any { it.startsWith("ds.table.data.provider table.data.loaded") && it.contains("loaded_values=2") })

    // A name the frame does not define makes info loading throw DSTableDataException.
    assertThrows<DSTableDataException> { provider.getTableInfo(executor, "missing", "") }
  }
}
