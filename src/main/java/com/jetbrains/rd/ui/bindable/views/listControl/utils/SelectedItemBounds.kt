package com.jetbrains.rd.ui.bindable.views.listControl.utils

import com.intellij.ui.awt.RelativePoint
import java.awt.Component
import java.awt.Dimension
import java.awt.Rectangle
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree

/** Where the selected item of a tree, table or list stands: its top left corner on [component], and its size. */
class SelectedItemBounds(val component: Component, val point: RelativePoint, val dimension: Dimension)

/** The bounds of the selected item (the lead one) of this tree, table or list; null when none is selected or it is none of those. */
fun Component.tryGetSelectedItemBounds(): SelectedItemBounds? {
  val rectangle: Rectangle = when (this) {
    is JTree -> leadSelectionPath?.let { getPathBounds(it) }
    is JTable -> selectedRow.takeIf { it >= 0 }?.let { row -> getCellRect(row, maxOf(selectedColumn, 0), true) }
    is JList<*> -> leadSelectionIndex.takeIf { it >= 0 }?.let { getCellBounds(it, it) }
    else -> null
  } ?: return null
  return SelectedItemBounds(this, RelativePoint(this, rectangle.location), rectangle.size)
}
