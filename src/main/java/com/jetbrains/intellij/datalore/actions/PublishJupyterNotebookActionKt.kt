/*
 * Extension property that reads the VIRTUAL_FILE key from a data context and yields null when the
 * context has no file.
 */
@file:JvmName("PublishJupyterNotebookActionKt")

package com.jetbrains.intellij.datalore.actions

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.vfs.VirtualFile

/**
 * A shorthand for the [CommonDataKeys.VIRTUAL_FILE].
 */
val DataContext.virtualFile: VirtualFile? get() {
    return CommonDataKeys.VIRTUAL_FILE.getData(this)
}
