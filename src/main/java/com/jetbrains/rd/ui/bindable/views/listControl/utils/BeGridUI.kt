package com.jetbrains.rd.ui.bindable.views.listControl.utils

import java.awt.Color
import javax.swing.UIManager

/** The colours of a cell in a tree or table: plain, selected, or selected in a view that has no focus. */
object BeGridUI {
  fun getForeground(isSelected: Boolean, hasFocus: Boolean): Color = when {
    !isSelected -> color("Table.foreground", Color.BLACK)
    hasFocus -> color("Table.selectionForeground", Color.WHITE)
    else -> color("Table.selectionInactiveForeground", color("Table.foreground", Color.BLACK))
  }

  fun getBackground(isSelected: Boolean, hasFocus: Boolean): Color = when {
    !isSelected -> color("Table.background", Color.WHITE)
    hasFocus -> color("Table.selectionBackground", Color.BLUE)
    else -> color("Table.selectionInactiveBackground", Color.LIGHT_GRAY)
  }

  private fun color(key: String, default: Color): Color = UIManager.getColor(key) ?: default
}
