/*
 * Resolves the file behind an action event and tests whether a file is a Jupyter notebook.
 */
package com.jetbrains.intellij.datalore.util

import com.intellij.notebook.editor.BackedVirtualFile
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileWithId

fun AnActionEvent.getVirtualFile(): VirtualFile? {
    val file = dataContext.getVirtualFile()

    // A file that wraps another is replaced by its originFile, so callers act on the real file.
    if (file is BackedVirtualFile) {
        return file.originFile
    }

    return file
}

fun DataContext.getVirtualFile(): VirtualFile? {
    return CommonDataKeys.VIRTUAL_FILE.getData(this)
}

fun VirtualFile?.isIPython() : Boolean {
    // Needs both the "ipynb" extension and a persistent file id; null gives false.
    return this?.extension == "ipynb" && this is VirtualFileWithId
}
