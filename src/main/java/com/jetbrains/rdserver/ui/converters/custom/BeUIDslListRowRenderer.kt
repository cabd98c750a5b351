package com.jetbrains.rdserver.ui.converters.custom

import com.intellij.ui.dsl.listCellRenderer.LcrRow
import java.awt.Component
import java.awt.FlowLayout
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.ListCellRenderer

/**
 * The renderer of a UI DSL list row for a remote client: each cell that the row's content adds becomes a plain
 * label of its own, in order, which the component converters can turn into the client's controls.
 */
class BeUIDslListRowRenderer<T>(private val renderContent: LcrRow<T>.() -> Unit) : ListCellRenderer<T> {
  override fun getListCellRendererComponent(list: JList<out T>, value: T, index: Int, isSelected: Boolean,
                                            cellHasFocus: Boolean): Component {
    val panel = JPanel(FlowLayout(FlowLayout.LEADING, 0, 0))
    panel.background = if (isSelected) list.selectionBackground else list.background
    val row = object : LcrRow<T> {
      override val value: T = value

      override fun icon(icon: Icon) {
        panel.add(JLabel(icon))
      }

      override fun text(text: String) {
        panel.add(JLabel(text).apply { foreground = if (isSelected) list.selectionForeground else list.foreground })
      }
    }
    row.renderContent()
    return panel
  }
}
