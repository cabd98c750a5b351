package com.jetbrains.thinclient.projectView

import com.intellij.ui.tree.TreeVisitor
import com.jetbrains.rd.ide.model.RdProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import javax.swing.tree.TreePath

/** Finds the node of an id: goes down only through the node's ancestors, as the pane model links them. */
class ThinClientTreeVisitor(private val model: RdProjectViewPane, private val id: Int) : TreeVisitor {
    private val ancestors: Set<Int> = generateSequence(model.items[id]?.parentId) { model.items[it]?.parentId }.toSet()

    override fun visit(path: TreePath): TreeVisitor.Action {
        val nodeId = (path.lastPathComponent as? ThinClientProjectViewNode)?.id ?: return TreeVisitor.Action.CONTINUE
        return when (nodeId) {
            id -> TreeVisitor.Action.INTERRUPT
            in ancestors -> TreeVisitor.Action.CONTINUE
            else -> TreeVisitor.Action.SKIP_CHILDREN
        }
    }
}
