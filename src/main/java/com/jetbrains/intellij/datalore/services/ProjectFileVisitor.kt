package com.jetbrains.intellij.datalore.services

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileVisitor

internal class ProjectFileVisitor(private val shouldInclude: (VirtualFile) -> Boolean,
                                  private val result: MutableList<VirtualFile>): VirtualFileVisitor<Nothing?>() {
    override fun visitFile(file: VirtualFile): Boolean {
        // Directories are passed to shouldInclude as well as files.
        if (shouldInclude(file)) result.add(file)
        // Folders of the IDE, the workbook repositories and virtual environments are not entered.
        return isFileToVisit(file)
    }
}
