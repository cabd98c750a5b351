package com.jetbrains.thinclient.projectView

import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import javax.swing.SwingUtilities
import javax.swing.event.TreeModelEvent
import javax.swing.event.TreeModelListener
import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath

/** The backend's project view tree as the client shows it: the pane model's items under their parents, by sort key. */
class ThinClientTreeModel(private val binding: ThinClientProjectViewPaneBinding) : TreeModel {
    private val listeners = mutableListOf<TreeModelListener>()
    private val nodes = HashMap<Int?, ThinClientProjectViewNode>()

    private fun node(id: Int?) = nodes.getOrPut(id) { ThinClientProjectViewNode(binding, id) }

    private fun children(parent: Any?): List<ThinClientProjectViewNode> {
        val parentId = (parent as? ThinClientProjectViewNode)?.id
        return binding.model.items.filterValues { it.parentId == parentId }.keys.map { node(it) }.sortedBy { it.sortKey }
    }

    override fun getRoot(): Any = node(null)

    override fun getChild(parent: Any?, index: Int): Any = children(parent)[index]

    override fun getChildCount(parent: Any?): Int = children(parent).size

    override fun isLeaf(node: Any?): Boolean = (node as? ThinClientProjectViewNode)?.hasChildren() == false

    override fun valueForPathChanged(path: TreePath?, newValue: Any?) {}

    override fun getIndexOfChild(parent: Any?, child: Any?): Int = children(parent).indexOf(child)

    override fun addTreeModelListener(listener: TreeModelListener) {
        listeners.add(listener)
    }

    override fun removeTreeModelListener(listener: TreeModelListener) {
        listeners.remove(listener)
    }

    /** Drops the nodes of items that are gone and has the tree read the whole model again. */
    fun invalidate() {
        nodes.keys.retainAll { it == null || it in binding.model.items }
        val event = TreeModelEvent(this, TreePath(getRoot()))
        listeners.toList().forEach { it.treeStructureChanged(event) }
    }

    /** Has the tree read these paths again: their structure, or their presentation only. */
    fun refresh(paths: List<TreePath?>, structure: Boolean) {
        for (path in paths.filterNotNull()) {
            val event = TreeModelEvent(this, path)
            listeners.toList().forEach { if (structure) it.treeStructureChanged(event) else it.treeNodesChanged(event) }
        }
    }

    /** Runs the task on the event dispatch thread, at once when it is already there. */
    fun runOrInvokeLater(task: () -> Unit) {
        if (SwingUtilities.isEventDispatchThread()) task() else SwingUtilities.invokeLater(task)
    }
}
