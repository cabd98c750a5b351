package com.jetbrains.rd.lang

import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.FileTypeManager
import com.jetbrains.rd.ide.model.RdFileType

/** This side's file type of the other side's, found by the extension of its files. */
fun RdFileType.fromModel(): FileType = FileTypeManager.getInstance().getFileTypeByExtension(defaultExtension)
