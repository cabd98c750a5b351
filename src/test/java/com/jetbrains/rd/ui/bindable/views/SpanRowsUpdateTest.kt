/*
 * Checks BeSpanGridRenderer.addUpdate. It calls its callback when the span grid gets new rows, and
 * when a cell's control changes visibility or enabled state. The subscriptions are tied to the
 * given lifetime, so changes after it ends cause no callback.
 */
package com.jetbrains.rd.ui.bindable.views

import com.jetbrains.ide.model.uiautomation.BeGridElement
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.BeSpanColumnElement
import com.jetbrains.ide.model.uiautomation.BeSpanGrid
import com.jetbrains.ide.model.uiautomation.BeSpanRowElement
import com.jetbrains.ide.model.uiautomation.BeUnitSize
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class SpanRowsUpdateTest {
  @Test
  fun `a span grid cell repaints when its rows come and when a cell is hidden or disabled, until its lifetime ends`(@TempDir dir: Path) {
    HostApplication.start()
    // The same Fit size is used for the grid's column, the row and the cell.
    val size = BeUnitSize(BeSizingType.Fit, 1)
    val label = BeLabel()
    val grid = BeSpanGrid(listOf(size))
    val lifetime = LifetimeDefinition()
    var updates = 0
    SpanGridViewControl.BeSpanGridRenderer(HostProject(dir)).addUpdate(grid, lifetime) { updates++ }

    // One row with one cell that holds the label; setting the items is the first update.
    grid.items.set(listOf(BeSpanRowElement(size).apply { content.set(listOf(BeSpanColumnElement(BeGridElement(label, size)))) }))
    assertEquals(1, updates)
    label.visible.set(ControlVisibility.Hidden)
    label.enabled.set(false)
    // Hiding and disabling each count once: 1 + 2 = 3.
    assertEquals(3, updates)

    lifetime.terminate()
    label.enabled.set(true)
    // After the lifetime ends the label change is not seen, and the count stays at 3.
    assertEquals(3, updates)
  }
}
