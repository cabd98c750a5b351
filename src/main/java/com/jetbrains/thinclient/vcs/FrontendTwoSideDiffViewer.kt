package com.jetbrains.thinclient.vcs

import com.jetbrains.rd.ide.model.DiffViewerVcsModel

/**
 * The frontend's two-side diff viewer, bound to the backend's viewer through its model.
 * Only what the folding fetchers use stands here.
 */
class FrontendTwoSideDiffViewer(val vcsModel: DiffViewerVcsModel)
