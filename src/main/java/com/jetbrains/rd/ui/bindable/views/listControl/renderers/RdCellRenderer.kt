/*
 * Renders Swing list, tree and table cells that hold BeControl models, all through one shared
 * BeControlsRenderer component. Each entry point picks the control for the cell, packs selection,
 * focus and highlight state into RdCellSettings, reconfigures the shared renderer and resets its
 * counter. It then returns that same instance, so each returned component only reflects the most
 * recent call.
 */
package com.jetbrains.rd.ui.bindable.views.listControl.renderers

import com.intellij.openapi.project.Project
import com.intellij.ui.treeStructure.treetable.TreeTableTree
import com.jetbrains.ide.model.uiautomation.BeAlignment
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.rd.ui.bedsl.extensions.getBeLabel
import com.jetbrains.rd.ui.bindable.views.listControl.RdCellSettings
import com.jetbrains.rd.ui.bindable.views.listControl.line
import java.awt.Component
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.ListCellRenderer
import javax.swing.table.DefaultTableCellRenderer
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreeCellRenderer

class RdCellRenderer(
    project: Project,
    backgroundIsVisible: Boolean = false,
    private val columnAlignments: List<BeAlignment>,
    private val highlight: Boolean = false
) : DefaultTableCellRenderer(), TreeCellRenderer, ListCellRenderer<Any?> {
    /**
     * The single component every render method reconfigures and returns.
     */
    private val renderer = BeControlsRenderer(project, backgroundIsVisible)

    override fun getListCellRendererComponent(
        list: JList<out Any?>?,
        value: Any?,
        row: Int,
        isSelected: Boolean,
        hasFocus: Boolean,
    ): Component {
        val treeLine = value as? BeTreeGridLine
        // A grid line renders its first column; anything that is not a control falls back to an empty label
        val model = ((treeLine?.columnElements?.get(0) ?: value) as? BeControl) ?: "".getBeLabel()
        // List cells always take the first column's alignment, and the flag that the tree path
        // fills with real focus is fixed to true here.
        renderer.reset(model, RdCellSettings(true, isSelected, true, false, highlight), null, columnAlignments[0])
        renderer.resetCounter()
        return renderer
    }

    /**
     * Delegates to the shared renderer so editing decisions use the same logic as painting.
     */
    fun isCellEditable(model: BeControl?): Boolean {
        return renderer.isCellEditable(model)
    }

    override fun getTreeCellRendererComponent(
        tree: JTree?,
        value: Any?,
        isSelected: Boolean,
        isExpanded: Boolean,
        isLeaf: Boolean,
        row: Int,
        hasFocus: Boolean,
    ): Component {
        // Values that are not tree nodes, and the root node, get an empty panel, so the root never
        // paints a line.
        val node = value as? DefaultMutableTreeNode ?: return JPanel()
        if (node.isRoot) return JPanel()
        val line = node.line()
        // Inside a TreeTableTree the cell counts as focused; otherwise the tree's own focus wins,
        // and hasFocus is used only when tree is null.
        val focused = if (tree is TreeTableTree) true else tree?.hasFocus() ?: hasFocus
        renderer.reset(
            line.columnElements[0],
            RdCellSettings(true, isSelected, focused, false, highlight, row),
            tree,
            columnAlignments[0],
        )
        renderer.resetCounter()
        return renderer
    }

    override fun getTableCellRendererComponent(
        tree: JTable?,
        value: Any?,
        isSelected: Boolean,
        hasFocus: Boolean,
        row: Int,
        column: Int,
    ): Component {
        // The value must be a BeControl, or the cast throws ClassCastException. columnAlignments
        // needs an entry for every column index; for example, column 2 needs at least three
        // alignments.
        renderer.reset(
            value as BeControl,
            RdCellSettings(true, isSelected, true, false, highlight, row, column),
            tree,
            columnAlignments[column],
        )
        renderer.resetCounter()
        return renderer
    }
}
