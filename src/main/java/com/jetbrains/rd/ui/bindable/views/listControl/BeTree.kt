/*
 * Shows a BeTreeGrid view model as a Swing tree, either as a flat list or as a tree. For the given
 * lifetime, the busy indicator follows the model's progress and the empty text follows the model's
 * empty text. Data lookups go to treeGetData with the current control id. Row backgrounds come
 * from style controls in each node's line. Tooltips are taken from the rendered cell under the
 * mouse, not from the tree itself.
 */
package com.jetbrains.rd.ui.bindable.views.listControl

import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.tree.TreePathBackgroundSupplier
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.JBEmptyBorder
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeStyleControl
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.rd.platform.colors.toColor
import com.jetbrains.rd.ui.bedsl.extensions.descendantsOfType
import com.jetbrains.rd.ui.bindable.views.listControl.utils.getDeepestRendererComponentByEvent
import com.jetbrains.rd.ui.bindable.views.listControl.utils.pathToRoot
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.util.idea.ui.bindToBeEmptyText
import java.awt.Color
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.KeyStroke
import javax.swing.SwingUtilities
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath

class BeTree(lifetime: Lifetime, treeModel: DefaultTreeModel, val showAsList: Boolean, private val viewModel: BeTreeGrid) :
    Tree(treeModel), DataProvider, TreePathBackgroundSupplier {

    private val logger = Logger.getInstance(BeTree::class.java)

    init {
        if (showAsList) {
            border = JBEmptyBorder(0)
            // In list mode the UI's own Enter bindings are removed
            val enterKeystroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)
            // Both input-map conditions are cleared so that neither keeps an Enter binding; a null
            // map is simply skipped.
            SwingUtilities.getUIInputMap(this, JComponent.WHEN_IN_FOCUSED_WINDOW)?.remove(enterKeystroke)
            SwingUtilities.getUIInputMap(this, JComponent.WHEN_FOCUSED)?.remove(enterKeystroke)
        } else {
            // Only tree mode gets a left inset of 4, while list mode has no border space.
            border = JBEmptyBorder(0, 4, 0, 0)
        }

        // setPaintBusy only draws a spinner because shouldShowBusyIconIfNeeded below returns true.
        bindProgress(lifetime, viewModel.progress) { setPaintBusy(it) }
        emptyText.bindToBeEmptyText(lifetime, viewModel.emptyText)
    }

    override fun getData(dataId: String): Any? {
        // This key is answered with true before any delegation; every other key goes to
        // treeGetData.
        if (LangDataKeys.NO_NEW_ACTION.`is`(dataId)) {
            return true
        }

        return treeGetData(this, viewModel.controlId.value, dataId, logger)
    }

    override fun getPathBackground(path: TreePath, row: Int): Color? {
        // Any null step falls back to the default background: a node that is not a
        // DefaultMutableTreeNode, no BeStyleControl descendant, or no color set.
        val backgroundColorModifier =
            (path.lastPathComponent as? DefaultMutableTreeNode)
                ?.let { it.line().descendantsOfType(BeStyleControl::class.java).firstOrNull() }
                ?.backgroundColor?.value
                ?.color?.toColor()
            ?: return super.getPathBackground(path, row)
        return backgroundColorModifier
    }

    override fun shouldShowBusyIconIfNeeded() = true

    private fun getRendererComponentToolTip(event: MouseEvent): String? {
        val point = event.point
        val path = getPathForLocation(point.x, point.y) ?: return null
        val bounds = getPathBounds(path) ?: return null
        val row = getRowForPath(path)
        // A path that is not currently shown as a row yields -1, so there is no cell to render.
        if (row == -1) {
            return null
        }
        val r = cellRenderer ?: return null
        // The cell is rendered as if focused. The tooltip search then walks from the deepest
        // component under the event up towards the tree, so the nearest non-null tooltip wins.
        return r.getTreeCellRendererComponent(
            this,
            path.lastPathComponent,
            isRowSelected(row),
            super.isExpanded(row),
            model.isLeaf(path.lastPathComponent),
            row,
            true
        ).let { it as? JComponent }?.let { getDeepestRendererComponentByEvent(it, bounds, event) }
            ?.pathToRoot(this)?.mapNotNull { (it as? JComponent)?.toolTipText }?.firstOrNull()
    }

    override fun getToolTipText(event: MouseEvent?): String? {
        if (event == null)
            return super.getToolTipText()

        // With no cell tooltip, the tree's own tooltip text is used.
        return getRendererComponentToolTip(event) ?: super.getToolTipText()
    }
}
