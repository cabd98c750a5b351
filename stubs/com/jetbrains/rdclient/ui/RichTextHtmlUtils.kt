// Stand-in of the host's frontend client API (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.rdclient.ui

import com.jetbrains.rd.ide.model.HtmlWithAttributedParts

object RichTextHtmlUtils {
  /** The html with each attributed part wrapped in a span of its foreground colour. */
  fun highlightAttributedParts(text: HtmlWithAttributedParts): String {
    val html = StringBuilder(text.html)
    for (part in text.parts.sortedByDescending { it.start }) {
      html.insert(part.end, "</span>")
      html.insert(part.start, "<span style=\"color:#%06x\">".format(part.foreground and 0xFFFFFF))
    }
    return html.toString()
  }
}
