/*
 * Sends caret events for a two-side diff viewer's editors through ViewerCaretListener and
 * CaretSaveListener. Each listener writes the viewer's current side, together with that editor's
 * caret offset, into the viewer model's state.
 */
package com.jetbrains.thinclient.vcs

import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.event.CaretEvent
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.DiffViewerVcsModel
import com.jetbrains.rd.ide.model.diffViewer.TwoSideState
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class CaretStateTest {
  /**
   * Minimal editor: its caret model reports whatever value offset holds at that moment, and its
   * document throws if anything asks for it.
   */
  private class TestEditor(var offset: Int) : EditorEx {
    override fun getDocument(): Document = throw UnsupportedOperationException()
    override fun getProject(): Project? = null
    override fun getCaretModel(): CaretModel = CaretModel { offset }
  }

  @Test
  fun `a caret move hands the backend the focused side and its offset`() {
    val left = TestEditor(3)
    val right = TestEditor(17)
    val viewer = FrontendTwoSideDiffViewer(DiffViewerVcsModel(), editors = listOf(left, right))
    viewer.currentSide = 1
    ViewerCaretListener(viewer).caretPositionChanged(CaretEvent(right))
    assertEquals(TwoSideState(1, 17), viewer.viewerModel.state.valueOrNull)

    viewer.currentSide = 0
    // Changing the offset after construction shows that it is read when the event arrives, giving
    // 5 and not 3.
    left.offset = 5
    CaretSaveListener(viewer).caretPositionChanged(CaretEvent(left))
    assertEquals(TwoSideState(0, 5), viewer.viewerModel.state.valueOrNull)
  }

}
