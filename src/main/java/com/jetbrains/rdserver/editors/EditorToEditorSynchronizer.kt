package com.jetbrains.rdserver.editors

import com.intellij.openapi.editor.event.CaretEvent
import com.intellij.openapi.editor.event.CaretListener
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.rd.createNestedDisposable
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive

/**
 * Keeps a follower's editor where the lead's editor is: once installed, the follower's caret moves to the lead's
 * caret, and again on each move of the lead's caret, for as long as [lifetime] lives.
 */
class EditorToEditorSynchronizer(private val leadEditor: EditorImpl,
                                 private val followerEditor: EditorImpl,
                                 private val lifetime: Lifetime) {
  fun install() {
    followerEditor.caretModel.moveToOffset(leadEditor.caretModel.offset)
    leadEditor.caretModel.addCaretListener(object : CaretListener {
      override fun caretPositionChanged(event: CaretEvent) {
        followerEditor.caretModel.moveToOffset(leadEditor.caretModel.offset)
      }
    }, lifetime.createNestedDisposable())
  }

  fun dump(): String =
    "lead $leadEditor at ${leadEditor.caretModel.offset}, follower $followerEditor at ${followerEditor.caretModel.offset}, alive: ${lifetime.isAlive}"
}
