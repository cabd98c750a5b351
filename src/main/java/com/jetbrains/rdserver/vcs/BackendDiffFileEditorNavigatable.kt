package com.jetbrains.rdserver.vcs

import com.intellij.diff.editor.DiffViewerVirtualFile
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorNavigatable
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.string.IPrintable

/**
 * A place in a diff tab: the diff shown ([index] in its chain) and the caret there ([location]), to open the same
 * place for another client.
 */
data class BackendDiffFileEditorNavigatable(
  val project: Project,
  override val file: DiffViewerVirtualFile,
  val index: Int,
  val location: IPrintable?,
) : FileEditorNavigatable {
  companion object {
    fun create(project: Project, file: DiffViewerVirtualFile, editor: FileEditor): FileEditorNavigatable? =
      createDiffNavigatable(project, file, editor)
  }
}
