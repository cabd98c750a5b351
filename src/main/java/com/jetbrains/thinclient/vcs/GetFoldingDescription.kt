/*
 * Fetches a folded-range description from the viewer's VCS model through a suspending remote
 * request, then converts the reply into the description type used by the diff folding model
 * support.
 */
package com.jetbrains.thinclient.vcs

import com.intellij.diff.tools.util.FoldingModelSupport
import com.jetbrains.rd.ide.model.DiffFoldingDescriptionRequest
import kotlinx.coroutines.CoroutineScope

internal class GetFoldingDescription(
    private val viewer: FrontendTwoSideDiffViewer,
    private val request: DiffFoldingDescriptionRequest
) {	
    suspend operator fun invoke(scope: CoroutineScope): FoldingModelSupport.FoldedRangeDescription? {
        val description = viewer.vcsModel.getFoldingDescription.startSuspending(request)
        // A null reply from the model gives null here, so the fold gets no description.
        return description?.let {
            FoldingModelSupport.FoldedRangeDescription(it.description, it.anchorLine)
        }
    }
}
