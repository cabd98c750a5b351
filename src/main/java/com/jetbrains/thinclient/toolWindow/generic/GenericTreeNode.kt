package com.jetbrains.thinclient.toolWindow.generic

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.project.Project

/**
 * The base of the client's tree nodes that stand for a node of the backend: the binding of their tree and the
 * backend's id of the node (none for the root). The global guard flag is read by the tool window's handlers:
 * while it is set they ignore the backend's events.
 */
abstract class GenericTreeNode(project: Project?, binding: Any, val id: Int?) : AbstractTreeNode<Any>(project, id ?: binding) {
  abstract fun hasChildren(): Boolean

  companion object {
    @Volatile
    private var skipping: Boolean = false

    @JvmStatic
    fun isSkipping(): Boolean = skipping

    /** The same guard flag, read the other way: the handlers act while it is not set. */
    @JvmStatic
    fun isActive(): Boolean = !skipping
  }
}
