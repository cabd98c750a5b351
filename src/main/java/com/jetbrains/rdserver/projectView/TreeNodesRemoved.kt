/*
 * Stores a removed node, its leaf flag and child infos; invoking it forwards them to
 * treeNodesRemovedBackground.
 */
package com.jetbrains.rdserver.projectView

private class TreeNodesRemoved(private val binding: BackendProjectViewPaneBinding, private val node: Any, private val isLeaf: Boolean, private val children: List<BackendProjectViewPaneBinding.ChildInfo>) {
    operator fun invoke() {
        binding.treeNodesRemovedBackground(node, isLeaf, children)
    }
}
