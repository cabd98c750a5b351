package com.jetbrains.rd.ide.document

import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rd.ide.model.RdDocumentId

/** Whether the document stands for a file of this machine's file system: its name is a path there. */
val RdDocumentId.isLocalFile: Boolean
  get() = LocalFileSystem.getInstance().findFileByPath(name) != null
