/*
 * Finds the pane node whose descriptor path equals the file's path, then asks the pane to select
 * it.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.ide.SelectInTarget
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import javax.swing.tree.TreePath

/** Selects a file in the pane: the node whose path is the file's. */
class ThinClientProjectViewSelectInTarget(private val pane: ThinClientProjectViewPane) : SelectInTarget {
    fun selectIn(project: Project, file: VirtualFile, requestFocus: Boolean): Promise<TreePath?> {
        // The first item that matches wins; with no match, the promise is rejected rather than
        // resolved with null.
        val id = pane.binding.model.items.entries.firstOrNull { it.value.descriptor.path == file.path }?.key
            ?: return Promises.rejectedPromise("no node of " + file.path)
        return pane.select(id, requestFocus)
    }
}
