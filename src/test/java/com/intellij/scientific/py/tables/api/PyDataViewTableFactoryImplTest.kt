/*
 * Checks that the table factory turns a numpy debugger value into a Swing panel holding one data
 * grid and a tool bar built from the given action group. A script frame defines a 3×2 array, and
 * the factory is called with a callback that collects each grid it creates. The test then waits
 * for the application and the event queue to go idle before walking the component tree. A scalar
 * int value is expected to be refused with an IllegalStateException.
 */
package com.intellij.scientific.py.tables.api

import com.intellij.database.datagrid.DataGrid
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.jetbrains.python.debugger.PyDebugValue
import com.jetbrains.python.debugger.PyScriptFrameAccessor
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assumptions.assumeTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.awt.Component
import java.awt.Container
import java.nio.file.Path
import javax.swing.JButton

class PyDataViewTableFactoryImplTest {
  /**
   * Flattens a component and all nested children depth-first, the component itself first, so grids
   * and buttons anywhere in the panel can be found.
   */
  private fun Component.tree(): List<Component> = listOf(this) + ((this as? Container)?.components?.flatMap { it.tree() } ?: emptyList())

  @Test
  fun `a numpy value opens as a grid of its rows with the tool bar actions`(@TempDir dir: Path) {
    val frame = PyScriptFrameAccessor("import numpy as np\narr = np.arange(6).reshape(3, 2)")
    // Skips rather than fails when evaluating in the script frame throws, as it does when python3
    // or numpy is absent.
    assumeTrue(runCatching { frame.evaluate("pass", true, false) }.isSuccess, "python3 with numpy is needed")
    val application = HostApplication.start()
    val project = HostProject(dir)
    val grids = mutableListOf<DataGrid>()
    val refresh = object : AnAction("Refresh") { override fun actionPerformed(e: AnActionEvent) {} }

    val panel = PyDataViewTableFactoryImpl.createTable(project, PyDebugValue("arr", "ndarray", "array(...)", frame), DefaultActionGroup(refresh)) { grids += it }
    // The grid's rows are read only after the application goes idle and one empty task has run
    // through the event queue, so work queued there is done first.
    application.waitForIdle(60_000)
    java.awt.EventQueue.invokeAndWait { }
    val grid = panel.tree().filterIsInstance<DataGrid>().single()
    assertSame(grid, grids.single())
    // Column 0 of arange(6).reshape(3, 2) holds 0, 2 and 4, one per row, compared as strings.
    assertEquals(listOf("0", "2", "4"), (0 until grid.rowCount).map { grid.getValueAt(it, 0) })
    // Only the one action passed in appears as a button, labelled by its text.
    assertEquals(listOf("Refresh"), panel.tree().filterIsInstance<JButton>().map { it.text })

    assertThrows<IllegalStateException> { PyDataViewTableFactoryImpl.createTable(project, PyDebugValue("n", "int", "1", frame)) {} }
  }
}
