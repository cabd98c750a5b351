/*
 * Waits for a DataGrid to be added to the table panel's container. If either action group is set,
 * it builds a strip with the left group's buttons flush left and the right group's flush right,
 * and adds the strip at the container's south edge. It then always passes the grid to
 * onGridCreated. Each action becomes a plain Swing button that runs the action with a fresh event
 * that has no data.
 */
package com.intellij.scientific.py.tables.api

import com.intellij.database.datagrid.DataGrid
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import java.awt.BorderLayout
import java.awt.FlowLayout
import java.awt.event.ContainerAdapter
import java.awt.event.ContainerEvent
import javax.swing.JButton
import javax.swing.JPanel

/** When the table panel gets its grid: puts the action groups in a tool bar above it (left and right), then hands the grid on. */
internal class CreateTableContainerListener(private val leftActionGroup: ActionGroup?,
                                           private val rightActionGroup: ActionGroup?,
                                           private val onGridCreated: (DataGrid) -> Unit) : ContainerAdapter() {
  override fun componentAdded(e: ContainerEvent) {
    // Any other child returns here, including the toolbar this method adds, whose addition fires
    // this listener again.
    val grid = e.child as? DataGrid ?: return
    // With both groups null, no strip is added, but the grid is still handed on below.
    if (leftActionGroup != null || rightActionGroup != null) {
      val toolbar = JPanel(BorderLayout())
      leftActionGroup?.let { toolbar.add(buttons(it, FlowLayout.LEFT), BorderLayout.WEST) }
      rightActionGroup?.let { toolbar.add(buttons(it, FlowLayout.RIGHT), BorderLayout.EAST) }
      e.container.add(toolbar, BorderLayout.SOUTH)
    }
    onGridCreated(grid)
  }

  private fun buttons(group: ActionGroup, alignment: Int): JPanel = JPanel(FlowLayout(alignment)).apply {
    // The group's children are read once, when the grid arrives, through an event with an empty
    // data context.
    val event = AnActionEvent(null, DataContext { null }, "DataViewTable", Presentation())
    for (action in group.getChildren(event)) {
      // Each click builds a new event whose presentation text is the action's template text.
      add(JButton(action.templatePresentation.text).apply { addActionListener { action.actionPerformed(AnActionEvent(null, DataContext { null }, "DataViewTable", Presentation(action.templatePresentation.text))) } })
    }
  }
}
