/*
 * Helpers for Swing trees and tree tables whose nodes are tree grid nodes: they set child
 * indentation, find the node under a point, build trace strings, and answer data requests with the
 * control ids of the selected nodes. Other helpers attach a backend action group to a component as
 * a popup menu with keyboard shortcuts, and forward an indefinite progress flag to a busy
 * callback. Both of these undo their work when the given lifetime ends. getComponentAndTree lets
 * callers handle a TreeTable and a plain Tree through the same pair.
 */
package com.jetbrains.rd.ui.bindable.views.listControl

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.ui.PopupHandler
import com.intellij.ui.treeStructure.Tree
import com.intellij.ui.treeStructure.treetable.TreeTable
import com.jetbrains.ide.model.uiautomation.AbstractProgress
import com.jetbrains.ide.model.uiautomation.BeControlConstant
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.ide.model.uiautomation.ChildOffsetSize
import com.jetbrains.ide.model.uiautomation.IndefiniteProgress
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.ui.bindable.BeActionSupport
import com.jetbrains.rd.ui.bindable.BeControlsConstantProvider
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.adviseNotNull
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rd.util.string.printToString

import java.awt.Point
import javax.swing.JComponent
import javax.swing.event.TreeSelectionEvent
import javax.swing.plaf.basic.BasicTreeUI
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreePath

fun Tree.setChildIndent(size: ChildOffsetSize) {
  // The cast assumes the tree's UI is a BasicTreeUI; any other UI throws ClassCastException here.
  val treeUi = this.ui as BasicTreeUI
  when (size) {
    ChildOffsetSize.NONE -> {
      treeUi.leftChildIndent = 0
      treeUi.rightChildIndent = 0
    }
    ChildOffsetSize.SMALL -> {
      treeUi.leftChildIndent = 3
      treeUi.rightChildIndent = 9
    }
    // DEFAULT keeps whatever indents the UI already has.
    ChildOffsetSize.DEFAULT -> {}
  }
}

/**
 * For example, spaces(3) gives three spaces; zero or a negative level gives an empty string.
 */
fun spaces(level: Int) = buildString {
  repeat(level) {
    append(' ')
  }
}

fun BeTreeGridLine.propsToLog() = buildString {
  append("")
  append(this@propsToLog.isExpanded.value)
  append("")
  append(this@propsToLog.isSelected.value)
  append("")
  append(this@propsToLog.children.size)
}

/**
 * The root is not asked for its user object; only non-root nodes go through treeGridUserObject().
 */
fun DefaultMutableTreeNode.toLog() : String =
  (if(this.isRoot) "" else this.treeGridUserObject().toLog())

fun TreeSelectionEvent.toLog() = buildString {
  append("")
  append(this@toLog.oldLeadSelectionPath)
  append("")
  append(this@toLog.newLeadSelectionPath)
  append("")
  append(this@toLog.path)
  append("")
  append(this@toLog.isAddedPath)
  append("")
  append(this@toLog.paths.size)
}

fun TreeTable.getPathForLocation(p: Point): TreePath? {
  val row: Int = this.rowAtPoint(p)
  val column: Int = this.columnAtPoint(p)

  // Both row and column must fall inside the table, so a point to the right of the last column
  // gives null even when its row matches.
  if(row < 0 || column < 0) return null
  val tree = this.tree
  return tree.getPathForRow(row)
}

fun TreeTable.nodeAtPoint(p: Point): Any? = this.getPathForLocation(p)?.lastPathComponent

/**
 * getClosestPathForLocation picks the nearest row, so a point below the last row still yields the
 * last node rather than null.
 */
fun Tree.nodeAtPoint(p: Point) : Any? {
  return this.getClosestPathForLocation(p.x, p.y)?.let { path -> path.lastPathComponent }
}

/**
 * For a TreeTable the first element is the table and the second its inner tree; anything else,
 * including null, throws IllegalArgumentException.
 */
fun getComponentAndTree(component: Any?): Pair<JComponent, Tree> = when (component) {
  is TreeTable -> component to component.tree
  is Tree -> component to component
  else -> throw IllegalArgumentException("")
}

/**
 * Returns null unless dataId matches the provider's id and something is selected; otherwise one
 * constant holding the enclosing id and the selected ids in selectionPaths order.
 */
fun treeGetData(tree: Tree, enclosingControlId : String?, dataId: String, logger: Logger? = null): List<BeControlConstant>? =
  if (BeControlsConstantProvider.dataId.`is`(dataId) && tree.selectionCount != 0) {
    val selected = mutableListOf<String>()
    tree.selectionPaths.forEach {
      selected += treeNodeId(it)
    }
    // The guard keeps the message from being built when tracing is off.
    if (logger != null && logger.isTraceEnabled) logger.trace("" + dataId + "" + enclosingControlId + "" + selected.printToString())
    listOf(BeControlConstant(enclosingControlId, selected))
  }
  else null


// The last path component is expected to be a tree grid node; its line's control id identifies it.
private fun treeNodeId(it: TreePath): String {
  return (it.lastPathComponent as DefaultMutableTreeNode).treeGridUserObject().line.controlId.value
}

fun tableGetData(table: TreeTable, enclosingControlId: String?, dataId: String, logger: Logger? = null): List<BeControlConstant>? =
  if (BeControlsConstantProvider.dataId.`is`(dataId) && table.selectedRowCount != 0) {
    val selected = mutableListOf<String>()
    table.selectedRows.forEach {
      // The selected view row is converted to a model index, which is then used as the tree row.
      val modelRow = table.convertRowIndexToModel(it)
      val path = table.tree.getPathForRow(modelRow)
      selected += treeNodeId(path)
    }
    if (logger != null && logger.isTraceEnabled) logger.trace("" + dataId + "" + enclosingControlId + "" + selected.printToString())
    listOf(BeControlConstant(enclosingControlId, selected))
  }
  else null


fun JComponent.addBackendContextMenu(lt: Lifetime, project: Project, resharperGroupId: String) {
  val beActionSupport = BeActionSupport.getInstance(project)
  // If no group exists for the id, neither the popup nor the shortcuts are installed.
  val backendContextMenuGroup = beActionSupport.createBackendActionGroup(resharperGroupId) ?: return

  val handler = PopupHandler.installPopupMenu(this, backendContextMenuGroup, "")
  // The popup listener lives only as long as lt.
  lt.onTermination { this.removeMouseListener(handler) }
  this.registerShortcuts(lt, project, resharperGroupId)
}


fun JComponent.registerShortcuts(lt: Lifetime, project: Project, resharperGroupId: String) {
  val beActionSupport = BeActionSupport.getInstance(project)
  val backendContextMenuGroup = beActionSupport.getBackendActionGroup(resharperGroupId) ?: return
  // Shortcuts registered against this disposable are dropped when lt terminates.
  val disposable = lt.createNestedDisposable()

  // Walks the group and every nested group depth first; only actions that beActionSupport maps to
  // a shortcut are registered.
  TreeTraverse.thisAndDescendantsDfs<AnAction>(backendContextMenuGroup) { (it as? ActionGroup)?.getChildren(null)?.asSequence() ?: emptySequence() }
    .mapNotNull { action -> beActionSupport.getShortcut(action)?.let { action to it }}
    .forEach {
      val (action, shortcut) = it
      action.registerCustomShortcutSet(CustomShortcutSet(shortcut), this, disposable)
    }

}

fun bindProgress(lifetime: Lifetime, progress: IProperty<AbstractProgress?>, setBusy: (Boolean) -> Unit)  {
  // Each non-null progress value gets its own lifetime lt, so replacing the progress ends the old
  // subscription; only IndefiniteProgress is forwarded, and null inProgress values are skipped.
  progress.viewNotNull(lifetime) { lt, p ->
    when (p) {
      is IndefiniteProgress -> p.inProgress.adviseNotNull(lt) { value -> setBusy(value) }
    }
  }
}
