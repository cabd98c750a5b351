package com.jetbrains.thinclient.projectView

import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JTree
import javax.swing.SwingUtilities

/** Opens a node of the tree on a double click, unless the node expands on a double click. */
class CreateComponentHandler(private val tree: JTree) : MouseAdapter() {
    fun installOn(component: JTree) {
        component.addMouseListener(this)
    }

    override fun mouseClicked(e: MouseEvent) {
        if (e.clickCount != 2 || !SwingUtilities.isLeftMouseButton(e)) return
        val node = tree.getPathForLocation(e.x, e.y)?.lastPathComponent as? ThinClientProjectViewNode ?: return
        val id = node.id ?: return
        if (!node.canNavigate() || node.expandOnDoubleClick()) return
        node.binding.navigate(listOf(id), true)
        e.consume()
    }
}
