/*
 * Saves the two-side diff viewer's state on every caret movement by passing each caret change to
 * the viewer's saveState.
 */
package com.jetbrains.thinclient.vcs

import com.intellij.openapi.editor.event.CaretEvent
import com.intellij.openapi.editor.event.CaretListener

internal class CaretSaveListener(private val viewer: FrontendTwoSideDiffViewer) : CaretListener {
  override fun caretPositionChanged(event: CaretEvent) {
    viewer.saveState()
  }
}
