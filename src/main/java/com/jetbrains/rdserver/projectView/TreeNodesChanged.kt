/*
 * Stores a changed node (nullable), its leaf flag and child infos; invoking it forwards them to
 * treeNodesChangedBackground.
 */
package com.jetbrains.rdserver.projectView

private class TreeNodesChanged(private val binding: BackendProjectViewPaneBinding, private val node: Any?, private val isLeaf: Boolean, private val children: List<BackendProjectViewPaneBinding.ChildInfo>) {
    operator fun invoke() {
        binding.treeNodesChangedBackground(node, isLeaf, children)
    }
}
