/*
 * Checks two things: the conversion of rich text blocks into HTML, and the split of a rich text
 * into its main text and a gray tail.
 */
package com.jetbrains.rd.ui

import com.jetbrains.rd.ide.model.FontStyle
import com.jetbrains.rd.ide.model.RgbColor
import com.jetbrains.rd.ide.model.RichStringModel
import com.jetbrains.rd.ide.model.RichTextBlockModel
import com.jetbrains.rd.ide.model.RichTextModel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.Color

class ProtocolUIKtTest {
  /**
   * Opaque mid gray, the colour that splitByGrayColor treats as the hint part.
   */
  private val gray = RgbColor(128, 128, 128, 255)

  @Test
  fun writesRichTextAsHtmlLines() {
    val block = RichTextBlockModel(listOf(
      RichTextModel(listOf(RichStringModel("a<b", fontStyle = FontStyle.Bold))),
      RichTextModel(listOf(RichStringModel("c", foregroundColor = RgbColor(250, 250, 250, 255))))))
    val html = block.toHtml(Color.WHITE)
    // Two lines give exactly one <br>, so lines are joined by it rather than each being ended with
    // one.
    assertEquals(1, Regex("<br>").findAll(html).count())
    // The angle bracket is escaped, and bold becomes an inline font-weight style on a span.
    assertTrue(html.contains("font-weight:bold;\">a&lt;b</span>"), html)
    // a near-white foreground on white is darkened to be read
    val foreground = Regex("[^-]color:(#[0-9a-f]{6});").find(html)!!.groupValues[1]
    // The original red of 250 is above 200, so passing this check shows the colour was changed.
    assertTrue(Color.decode(foreground).red < 200, html)
  }

  @Test
  fun splitsTheGrayTail() {
    val text = RichTextModel(listOf(RichStringModel("name"), RichStringModel(" (hint)", gray)))
    // The gray run at the end becomes the second part, and the runs before it form the first.
    assertEquals("name" to " (hint)", text.splitByGrayColor())
    val mixed = RichTextModel(listOf(RichStringModel(" (hint)", gray), RichStringModel("name")))
    // Gray counts as a tail only at the end. With the gray run first, all the text goes into the
    // first part and the second part is empty.
    assertEquals(" (hint)name" to "", mixed.splitByGrayColor())
  }
}
