/*
 * Suspends while the binding starts syncing from root; a null root throws NullPointerException.
 */
package com.jetbrains.rdserver.projectView

private class TreeStructureChanged(private val binding: BackendProjectViewPaneBinding, private val root: Any?) {
    suspend operator fun invoke() {
        binding.startSyncingSuspending(root!!)
    }
}
