// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the members the project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall

/** A part of an html text, [start] to [end], drawn in its own foreground colour (RGB). */
data class HtmlAttributedPart(val start: Int, val end: Int, val foreground: Int)

/** An html text with the parts that the backend's highlighting colours. */
data class HtmlWithAttributedParts(val html: String, val parts: List<HtmlAttributedPart>)

/** What the quick documentation shows of an element: its description and where it stands. */
data class QuickDocElementInfo(
  val descriptionHtml: HtmlWithAttributedParts?,
  val locationText: String?,
  val locationIcon: IconModel?,
)

/** The frontend's request for the documentation at an offset of a text control. */
data class SessionRequest(val editorId: TextControlId, val offset: Int)

/** A quick documentation session the backend opened: its first element, and the elements its links lead to. */
class QuickDocSession(val initialInfo: QuickDocElementInfo?) {
  val fetchInfoByLink: RdCall<String, QuickDocElementInfo?> = RdCall()
}

class QuickDocHostModel {
  val startQuickDocSession: RdCall<SessionRequest, QuickDocSession?> = RdCall()
}

fun IProtocol.getQuickDocHostModel(): QuickDocHostModel =
  getOrCreateExtension(QuickDocHostModel::class) { QuickDocHostModel() }
