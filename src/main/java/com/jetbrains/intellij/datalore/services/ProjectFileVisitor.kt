package com.jetbrains.intellij.datalore.services

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileVisitor

internal class ProjectFileVisitor(private val shouldInclude: (VirtualFile) -> Boolean,
                                  private val result: MutableList<VirtualFile>): VirtualFileVisitor<Nothing?>() {
    override fun visitFile(file: VirtualFile): Boolean {
        // Directories are passed to shouldInclude as well as files.
        if (shouldInclude(file)) result.add(file)
        // Returning true descends into every directory, so the whole tree under the root is
        // visited.
        return true
    }
}
