/*
 * Installs a getFoldingDescription handler on the viewer model that answers only left-side
 * requests, with fixed text and the request's start line minus one. It then checks that
 * FoldingDescriptionFetcher and the GetFoldingDescription task turn that answer into a
 * FoldedRangeDescription. Both give null where the handler has no answer.
 */
package com.jetbrains.thinclient.vcs

import com.intellij.diff.tools.util.FoldingModelSupport
import com.jetbrains.rd.ide.model.DiffFoldingDescription
import com.jetbrains.rd.ide.model.DiffFoldingDescriptionRequest
import com.jetbrains.rd.ide.model.DiffViewerVcsModel
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class FoldingDescriptionTest {
  private val model = DiffViewerVcsModel().apply {
    // The backend's side: a description for the ranges of the left side only.
    getFoldingDescription.set { request ->
      if (request.side == 0) DiffFoldingDescription("fun main() {", request.startLine - 1) else null
    }
  }
  private val viewer = FrontendTwoSideDiffViewer(model)

  @Test
  fun `a folded range shows the backend's description, or none when it has none`() = runBlocking {
    assertEquals(FoldingModelSupport.FoldedRangeDescription("fun main() {", 9),
                 FoldingDescriptionFetcher(viewer, DiffFoldingDescriptionRequest(0, 10, 20)).fetchDescription())
    assertNull(FoldingDescriptionFetcher(viewer, DiffFoldingDescriptionRequest(1, 10, 20)).fetchDescription())
  }

  @Test
  fun `the folding task answers as the fetcher does`() = runBlocking {
    assertEquals(FoldingModelSupport.FoldedRangeDescription("fun main() {", 4),
                 GetFoldingDescription(viewer, DiffFoldingDescriptionRequest(0, 5, 8))(this))
  }
}
