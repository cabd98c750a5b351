package org.jetbrains.plugins.notebooks.core.impl.file

import com.intellij.openapi.vfs.VirtualFile

/** A notebook as the notebook editor opens it: the notebook's file on disk. */
class NotebookVirtualFile(val originalFile: VirtualFile)
