/*
 * Finds the highlighters that differ between two ordered highlighter iterators, comparing ranges
 * and the text attribute keys stored in each highlighter's user data, and returns the unmatched
 * old and new ones as a pair.
 */
package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rd.platform.util.userData

var RangeHighlighter.textAttributesKeys : Array<TextAttributesKey>? by userData()

// Both iterators are walked in order; highlighters that have no identical counterpart on the other side are collected.
fun <TOld, TNew> calculateDiff(old: THighlighterIterator<TOld>, new: THighlighterIterator<TNew>): Pair<List<TOld>, List<TNew>> {
  val oldSet = ArrayList<TOld>()
  val newSet = ArrayList<TNew>()

  while (!old.atEnd() || !new.atEnd()) {
    // Old highlighters that start before the current new one cannot have a counterpart, so they
    // are reported as removed.
    while (!old.atEnd() && (new.atEnd() || old.start < new.start)) {
      oldSet.add(old.current)
      old.advance()
    }

    // A new highlighter ending before the current old one has no counterpart and is reported as
    // added.
    while (!new.atEnd() && (old.atEnd() || old.end > new.end)) {
      newSet.add(new.current)
      new.advance()
    }

    if (old.atEnd() || new.atEnd()) continue

    // A pair with differing ranges or keys is reported on both sides.
    if (old.start != new.start || old.end != new.end || !old.textAttributesKeys.contentEquals(new.textAttributesKeys)) {
      oldSet.add(old.current)
      newSet.add(new.current)
    }
    new.advance()
    old.advance()
  }

  assert(old.atEnd() && new.atEnd())

  return Pair(oldSet, newSet)
}

fun <T> THighlighterIterator<T>.toList(): List<T> {
  val list = mutableListOf<T>()
  try {
    while (!atEnd()) {
      list.add(current)
      advance()
    }
  }
  finally {
    // The iterator is disposed even if reading it throws.
    dispose()
  }
  return list
}
