package com.jetbrains.rd.platform.codeWithMe.editors

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.reactive.Property

/** The editors of a shared session: which one shows what the lead looks at. */
@Service(Service.Level.PROJECT)
class CodeWithMeEditorService {
  /** Set as the lead moves between editors. */
  val leadEditor: Property<Editor?> = Property(null)

  fun isLeadEditor(editor: Editor): Boolean = leadEditor.value == editor

  companion object {
    @JvmStatic
    fun getInstance(project: Project): CodeWithMeEditorService = project.service()
  }
}
