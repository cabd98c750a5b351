package com.jetbrains.rdserver.projectView

/**
 * Binds a project view pane of the backend to its client: keeps the client's copy of the tree, node by node,
 * as the tree model reports its changes.
 */
class BackendProjectViewPaneBinding {
  /** One child of a changed node, as the client sees it. */
  data class ChildInfo(val node: Any, val isLeaf: Boolean)

  var root: Any? = null
    private set

  /** The children of each synced node, in the order the client shows them. */
  val children: MutableMap<Any, MutableList<ChildInfo>> = LinkedHashMap()

  /** Which synced nodes are leaves. */
  val leaves: MutableSet<Any> = HashSet()

  suspend fun startSyncingSuspending(root: Any) {
    this.root = root
    children.clear()
    leaves.clear()
  }

  fun treeNodesInsertedBackground(node: Any, isLeaf: Boolean, children: List<ChildInfo>) {
    setLeaf(node, isLeaf)
    this.children.getOrPut(node) { ArrayList() }.addAll(children)
  }

  fun treeNodesRemovedBackground(node: Any, isLeaf: Boolean, children: List<ChildInfo>) {
    setLeaf(node, isLeaf)
    val removed = children.map { it.node }.toSet()
    this.children[node]?.removeAll { it.node in removed }
    removed.forEach { this.children.remove(it) }
  }

  fun treeNodesChangedBackground(node: Any?, isLeaf: Boolean, children: List<ChildInfo>) {
    val parent = node ?: root ?: return
    setLeaf(parent, isLeaf)
    val known = this.children.getOrPut(parent) { ArrayList() }
    for (child in children) {
      val index = known.indexOfFirst { it.node == child.node }
      if (index >= 0) known[index] = child else known.add(child)
    }
  }

  private fun setLeaf(node: Any, isLeaf: Boolean) {
    if (isLeaf) leaves.add(node) else leaves.remove(node)
  }
}
