/*
 * Asks the viewer's VCS model for a folded-range description through a suspending request and
 * converts the reply into the platform's folded-range description.
 */
package com.jetbrains.thinclient.vcs

import com.intellij.diff.tools.util.FoldingModelSupport
import com.jetbrains.rd.ide.model.DiffFoldingDescriptionRequest

internal class FoldingDescriptionFetcher(
  private val viewer: FrontendTwoSideDiffViewer,
  private val request: DiffFoldingDescriptionRequest,
) {
  suspend fun fetchDescription(): FoldingModelSupport.FoldedRangeDescription? {
    val response = viewer.vcsModel.getFoldingDescription.startSuspending(request)
    if (response != null) {
      return FoldingModelSupport.FoldedRangeDescription(response.description, response.anchorLine)
    }
    // A null reply yields null, so the caller gets no description.
    return null
  }
}
