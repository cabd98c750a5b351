package com.jetbrains.rd.ui.bindable.views.listControl

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.project.Project
import com.intellij.ui.treeStructure.Tree
import com.intellij.ui.treeStructure.treetable.TreeTable
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.rd.ui.bindable.ViewRegistry
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ViewableList
import java.awt.Dimension
import javax.swing.JComponent
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.event.TreeExpansionEvent
import javax.swing.event.TreeExpansionListener
import javax.swing.event.TreeSelectionListener
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath

/** Keeps the nodes of a tree (shown as a tree, or as the rows of a table over it) in step with a tree grid's lines. */
class BeTreeOrTable(private val project: Project, private val viewModel: BeTreeGrid) {
  private val name: String get() = viewModel.controlId.value

  /** Puts a node under [parent] for each of [children] while it stays, at its place among them. */
  fun subscribeChildrenToUpdates(lifetime: Lifetime, tree: Tree, component: JComponent, treeModel: DefaultTreeModel,
                                 parent: DefaultMutableTreeNode, children: ViewableList<BeControl>) {
    children.adviseAddRemove(lifetime, BeTreeOrTableSubscribeChildrenToUpdatesLambda(this, lifetime, name, treeModel, parent, tree, component))
  }

  /** Repaints [node] whenever the renderer of one of its line's cells tells of a change. */
  fun invalidateTreeOnRendererUpdate(line: BeTreeGridLine, lifetime: Lifetime, treeModel: DefaultTreeModel,
                                     node: DefaultMutableTreeNode, component: JComponent) {
    val registry = ViewRegistry.getInstance(project)
    for (control in line.columnElements) {
      registry.getRenderer(control)?.addUpdate(control, lifetime) {
        treeModel.nodeChanged(node)
        component.repaint()
      }
    }
  }

  /** Expands and collapses [node] as its [line] says, and tells the line when the user does. */
  fun bindExpanded(lifetime: Lifetime, line: BeTreeGridLine, name: String, node: DefaultMutableTreeNode, tree: Tree) {
    val path = TreePath(node.path)
    line.isExpanded.advise(lifetime) { expanded ->
      logger.trace { "$name: expanded=$expanded ${node.toLog()}" }
      if (expanded) tree.expandPath(path) else tree.collapsePath(path)
    }
    val listener = object : TreeExpansionListener {
      override fun treeExpanded(event: TreeExpansionEvent) {
        if (event.path.lastPathComponent === node) line.isExpanded.set(true)
      }

      override fun treeCollapsed(event: TreeExpansionEvent) {
        if (event.path.lastPathComponent === node) line.isExpanded.set(false)
      }
    }
    tree.addTreeExpansionListener(listener)
    lifetime.onTermination { tree.removeTreeExpansionListener(listener) }
  }

  /** Selects [node] in [component] (the tree, or the table over it) as its [line] says, and tells the line when the user does. */
  fun bindSelection(lifetime: Lifetime, component: JComponent, line: BeTreeGridLine, node: DefaultMutableTreeNode) {
    val tree = (component as? TreeTable)?.tree ?: component as? JTree ?: return
    val path = TreePath(node.path)
    line.isSelected.advise(lifetime) { selected ->
      if (selected) tree.addSelectionPath(path) else tree.removeSelectionPath(path)
    }
    val listener = TreeSelectionListener { line.isSelected.set(tree.isPathSelected(path)) }
    tree.addTreeSelectionListener(listener)
    lifetime.onTermination { tree.removeTreeSelectionListener(listener) }
  }

  /** Sizes [component] for its [rowCount] rows, no more than the settings' visible row count where they set one. */
  fun updatePreferredSize(component: JComponent, rowCount: Int) {
    val limit = viewModel.configuration.visibleRowCount.value
    val rows = if (limit > 0) minOf(limit, rowCount) else rowCount
    when (component) {
      is JTree -> component.visibleRowCount = rows
      is JTable -> component.preferredScrollableViewportSize = Dimension(component.preferredScrollableViewportSize.width, rows * component.rowHeight)
    }
    component.revalidate()
  }

  companion object {
    val logger: Logger = Logger.getInstance(BeTreeOrTable::class.java)
  }
}
