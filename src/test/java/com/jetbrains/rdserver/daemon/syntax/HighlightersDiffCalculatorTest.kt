/*
 * Feeds two lists of fake highlighters through RangeHighlighterIterator into calculateDiff and
 * splits the result into removed and added lists. Highlighters match by range and attributes key,
 * not by identity. A fresh object that is equal on both sides is kept, while one with a changed
 * key is reported as the old one removed and the new one added.
 */
package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** The diff of two markups' highlighters that the backend sends to the client. */
class HighlightersDiffCalculatorTest {
  /**
   * Only the offsets and the attributes key are supplied, which are the values the checks rely on.
   */
  private class Highlighter(private val start: Int, private val end: Int, key: String) : RangeHighlighter {
    init { textAttributesKeys = arrayOf(TextAttributesKey.createTextAttributesKey(key)) }
    override fun getStartOffset() = start
    override fun getEndOffset() = end
  }

  private fun diff(old: List<RangeHighlighter>, new: List<RangeHighlighter>) =
    calculateDiff(RangeHighlighterIterator(old), RangeHighlighterIterator(new))

  @Test
  fun `identical highlighters are kept and a changed key is replaced`() {
    val keptOld = Highlighter(0, 5, "KEYWORD")
    val changedOld = Highlighter(10, 15, "STRING")
    val changedNew = Highlighter(10, 15, "NUMBER")
    // The old list is out of offset order, yet the kept highlighter still matches.
    val (removed, added) = diff(listOf(changedOld, keptOld), listOf(Highlighter(0, 5, "KEYWORD"), changedNew))
    assertEquals(listOf(changedOld), removed)
    assertEquals(listOf(changedNew), added)
  }

  @Test
  fun `highlighters on one side only are removed or added`() {
    val gone = Highlighter(0, 3, "COMMENT")
    val kept = Highlighter(4, 8, "KEYWORD")
    val fresh = Highlighter(20, 30, "STRING")
    val (removed, added) = diff(listOf(gone, kept), listOf(Highlighter(4, 8, "KEYWORD"), fresh))
    assertEquals(listOf(gone), removed)
    assertEquals(listOf(fresh), added)
  }
}
