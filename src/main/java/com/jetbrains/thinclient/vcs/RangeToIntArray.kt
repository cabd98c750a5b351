/*
 * Flattens a diff Range into four ints in a fixed order: start1, end1, start2, end2.
 */
package com.jetbrains.thinclient.vcs

import com.intellij.diff.util.Range

object RangeToIntArray : (Range) -> IntArray {
  override fun invoke(range: Range): IntArray = intArrayOf(
    range.start1,
    range.end1,
    range.start2,
    range.end2
  )
}
