package com.jetbrains.thinclient.vcs

import com.intellij.openapi.editor.ex.EditorEx
import com.jetbrains.rd.ide.model.DiffViewerVcsModel
import com.jetbrains.rd.ide.model.diffViewer.TwoSideDiffViewerModel
import com.jetbrains.rd.ide.model.diffViewer.TwoSideState

/**
 * The frontend's two-side diff viewer, bound to the backend's viewer through its models.
 * Only what the folding fetchers and the caret listeners use stands here.
 */
class FrontendTwoSideDiffViewer(
  val vcsModel: DiffViewerVcsModel,
  val viewerModel: TwoSideDiffViewerModel = TwoSideDiffViewerModel(),
  private val editors: List<EditorEx> = emptyList(),
) {
  /** The side (0 left, 1 right) whose editor has the focus. */
  var currentSide: Int = 0

  /** Hands the backend the focused side and its caret offset, which it reads to navigate back to this place. */
  fun saveState() {
    val editor = editors.getOrNull(currentSide) ?: return
    viewerModel.state.set(TwoSideState(currentSide, editor.caretModel.offset))
  }
}
