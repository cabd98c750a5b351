package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter

/** Walks highlighters in the order of their ranges, as [calculateDiff] compares them. */
interface THighlighterIterator<T> {
  val current: T
  val start: Int
  val end: Int
  val textAttributesKeys: Array<TextAttributesKey>?

  fun atEnd(): Boolean
  fun advance()
  fun dispose()
}

/** Iterates the range highlighters of a markup, sorted by their ranges. */
class RangeHighlighterIterator(highlighters: Collection<RangeHighlighter>) : THighlighterIterator<RangeHighlighter> {
  private val sorted = highlighters.sortedWith(compareBy({ it.startOffset }, { it.endOffset }))
  private var index = 0

  override val current: RangeHighlighter get() = sorted[index]
  override val start: Int get() = current.startOffset
  override val end: Int get() = current.endOffset
  override val textAttributesKeys: Array<TextAttributesKey>? get() = current.textAttributesKeys

  override fun atEnd(): Boolean = index >= sorted.size
  override fun advance() { index++ }
  override fun dispose() {}
}
