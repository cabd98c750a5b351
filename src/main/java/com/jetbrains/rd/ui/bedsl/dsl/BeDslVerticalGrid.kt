package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeAlignment
import com.jetbrains.ide.model.uiautomation.BeCheckbox
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeGridElement
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeScrollablePanel
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.BeSpanColumnElement
import com.jetbrains.ide.model.uiautomation.BeSpanGrid
import com.jetbrains.ide.model.uiautomation.BeSpanRowElement
import com.jetbrains.ide.model.uiautomation.BeUnitSize
import com.jetbrains.ide.model.uiautomation.GridOrientation
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.flowInto

/** Builds a vertical grid: one control a row, each as high as it needs. */
class VerticalGridBuilder {
  private val rows = mutableListOf<BeControl>()

  /** Adds the control that [init] makes as the next row. */
  fun row(init: () -> BeControl) {
    rows.add(init())
  }

  internal fun build(): BeGrid = BeGrid(GridOrientation.Vertical).apply {
    items.set(rows.map { BeGridElement(it, BeUnitSize(BeSizingType.Fit, 1)) })
  }
}

/**
 * Builds a grid of rows whose cells may span columns: [newRowChild] starts a row with its first cell,
 * [existingRowChild] adds a cell to the last row. A cell takes [BeUnitSize] of its sizing and [multiplier], spans
 * [extraColumns] columns more than its own, and is stretched over its room where [stretch] is set.
 */
class SpanGridBuilder {
  private val rows = mutableListOf<Pair<BeSpanRowElement, MutableList<BeSpanColumnElement>>>()

  fun newRowChild(width: BeSizingType, height: BeSizingType, multiplier: Int, extraColumns: Int, stretch: Boolean, init: () -> BeControl) {
    rows.add(BeSpanRowElement(BeUnitSize(height, multiplier)) to mutableListOf())
    existingRowChild(width, multiplier, extraColumns, stretch, init)
  }

  fun existingRowChild(width: BeSizingType, multiplier: Int, extraColumns: Int, stretch: Boolean, init: () -> BeControl) {
    val cells = rows.lastOrNull()?.second ?: error("No row to add a cell to: start one with newRowChild")
    val alignment = if (stretch) BeAlignment.Stretch else BeAlignment.Default
    cells.add(BeSpanColumnElement(BeGridElement(init(), BeUnitSize(width, multiplier), alignment), 1 + extraColumns))
  }

  internal fun build(): BeSpanGrid {
    // each column takes the size of the first cell that starts in it
    val columns = mutableListOf<BeUnitSize>()
    for ((_, cells) in rows) {
      var column = 0
      for (cell in cells) {
        if (column >= columns.size) columns.add(cell.content.size)
        column += cell.columnSpan
      }
    }
    return BeSpanGrid(columns).apply {
      items.set(rows.map { (row, cells) -> row.apply { content.set(cells.toList()) } })
    }
  }
}

/** A vertical grid of the rows that [init] adds. */
fun verticalGrid(init: VerticalGridBuilder.() -> Unit): BeGrid = VerticalGridBuilder().apply(init).build()

/** A grid with control id [id] of the rows of cells that [init] adds. */
fun verticalGrid(id: String, init: SpanGridBuilder.() -> Unit): BeSpanGrid =
  SpanGridBuilder().apply(init).build().apply { controlId.set(id) }

/** The control that [init] makes, in a pane that scrolls it as [policy] says; named [id] where not null. */
fun scrollablePanel(id: String?, policy: BeScrollbarPolicy, init: () -> BeControl): BeScrollablePanel =
  BeScrollablePanel(init(), policy).apply { id?.let { controlId.set(it) } }

/** A check box showing [text], bound both ways to [property] while [lifetime] lasts. */
fun checkbox(text: String, property: IProperty<Boolean>, lifetime: Lifetime): BeCheckbox {
  val checkbox = BeCheckbox(label(text))
  property.advise(lifetime) { if (checkbox.property.value != it) checkbox.property.set(it) }
  checkbox.property.advise(lifetime) { if (it != null && property.value != it) property.set(it) }
  return checkbox
}

/** A combo box offering [values], each shown as [render] draws it, bound both ways to [property] while [lifetime] lasts. */
fun <T> combobox(property: IProperty<T>, lifetime: Lifetime, values: List<T>, render: (T) -> BeControl): BeComboBox {
  val comboBox = BeComboBox()
  comboBox.items.set(values.map(render))
  property.advise(lifetime) { comboBox.selectedIndex.set(values.indexOf(it)) }
  comboBox.selectedIndex.advise(lifetime) { index -> values.getOrNull(index)?.let { if (property.value != it) property.set(it) } }
  return comboBox
}

/** A label showing the value of [property] while [lifetime] lasts. */
fun label(property: IPropertyView<String>, lifetime: Lifetime): BeLabel = BeLabel().apply { property.flowInto(lifetime, text) }

/** The label, its text drawn in [style]. */
fun BeLabel.withCustomTextStyle(style: BeFontStyle): BeLabel = apply { settings.fontStyle.set(style) }

/** The control drawn with the given margins in pixels. */
fun BeControl.withMargin(left: Int, top: Int = 0, right: Int = 0, bottom: Int = 0): BeControl =
  withMargin(BeMarginsBuilder.margin(left, top, right, bottom))

/** The control, grown no wider than [width]. */
fun BeControl.withMaxSize(width: Int): BeControl = withMaxSize(width, Int.MAX_VALUE)

/** The control, shrunk no narrower than [width]. */
fun BeControl.withMinSize(width: Int): BeControl = withMinSize(width, 0)
