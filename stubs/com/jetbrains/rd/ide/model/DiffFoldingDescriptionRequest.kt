// Stand-in of the host protocol model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall

/** Asks the backend what a folded range of unchanged lines, [startLine, endLine) on a side of a diff, shows. */
data class DiffFoldingDescriptionRequest(val side: Int, val startLine: Int, val endLine: Int)

/** The backend's answer: the text of the folded range and the line it is anchored to. */
data class DiffFoldingDescription(val description: String, val anchorLine: Int)

/** The model of a diff viewer of the frontend, bound to the backend's viewer. */
class DiffViewerVcsModel {
  val getFoldingDescription = RdCall<DiffFoldingDescriptionRequest, DiffFoldingDescription?>()
}
