/*
 * Checks the vertical grid builder and the span grid builder nested in it. Rows become grid items
 * in order. In a span grid, newRowChild starts a row and existingRowChild appends to the current
 * one. The span grid's columns come from the cells of its first row, and labels bound to a
 * Property keep following it.
 */
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeSizingType.Fill
import com.jetbrains.ide.model.uiautomation.BeSizingType.Fit
import com.jetbrains.ide.model.uiautomation.BeSpanGrid
import com.jetbrains.ide.model.uiautomation.BeUnitSize
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.Property
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class VerticalGridBuilderTest {
  @Test
  fun `a vertical grid holds its rows, and a span grid its rows of cells with the columns of their first cells`() {
    val ping = Property("12 ms")
    val grid = verticalGrid {
      row { label("title") }
      row {
        verticalGrid("pings") {
          newRowChild(Fit, Fit, 1, 0, false) { label("Direct") }
          // Appends to the row started above rather than starting a new one.
          existingRowChild(Fill, 1, 0, false) { label(ping, LifetimeDefinition()) }
          // This row's single cell ends up with a columnSpan of 2, unlike the cells of the first
          // row.
          newRowChild(Fit, Fit, 1, 1, true) { label("wide") }
        }
      }
    }

    val rows = grid.items.valueOrNull!!.map { it.content }
    assertEquals("title", (rows[0] as BeLabel).text.value)
    val spanGrid = rows[1] as BeSpanGrid
    assertEquals("pings", spanGrid.controlId.value)
    // The columns come only from the first row's two cells: Fit from "Direct" and Fill from the
    // bound label. The wide row adds no column.
    assertEquals(listOf(BeUnitSize(Fit, 1), BeUnitSize(Fill, 1)), spanGrid.columns)
    val cells = spanGrid.items.valueOrNull!!.map { row -> row.content.valueOrNull!! }
    // Two cells in the first row and one in the second.
    assertEquals(listOf(2, 1), cells.map { it.size })
    assertEquals(2, cells[1][0].columnSpan)
    ping.set("15 ms")
    // The label is bound to the property, so the new value appears without rebuilding the grid.
    assertEquals("15 ms", (cells[0][1].content.content as BeLabel).text.value)

    // existingRowChild needs a row to extend; with no row started, building fails with
    // IllegalStateException.
    assertThrows<IllegalStateException> { verticalGrid("empty") { existingRowChild(Fit, 1, 0, false) { label("x") } } }
  }
}
