/*
 * Stores an inserted node, its leaf flag and child infos; invoking it forwards them to
 * treeNodesInsertedBackground.
 */
package com.jetbrains.rdserver.projectView

private class TreeNodesInserted(private val binding: BackendProjectViewPaneBinding, private val node: Any, private val isLeaf: Boolean, private val children: List<BackendProjectViewPaneBinding.ChildInfo>) {
    operator fun invoke() {
        binding.treeNodesInsertedBackground(node, isLeaf, children)
    }
}
