/*
 * Maps a range or a single offset recorded at an older document version onto the current text by
 * replaying each later change held in the document log. Both shifting methods first ask
 * checkVersions whether the starting version is usable, then walk the log, skip entries at or
 * before that version, and move their cursors change by change. A reset change, or an edit that
 * cuts into the tracked text in a way the rules refuse, gives an invalid result:
 * Range.invalidRange or -1. The class keeps no state besides the shared log, and shrinkHistory
 * does nothing.
 */
package com.jetbrains.rd.ide.document

import com.jetbrains.rd.ide.model.AbstractDocumentVersion
import com.jetbrains.rd.ide.model.RdDocumentChange
import com.jetbrains.rd.ide.model.RdDocumentVersion
import com.jetbrains.rd.ide.model.RdResetDocumentChange
import com.jetbrains.rd.ide.model.RdTextModificationKind
import com.jetbrains.rd.platform.Range
import com.jetbrains.rd.platform.util.IDocumentRangeShifter

open class DocumentLogRangeShifter(private val documentLog: DocumentLog) : IDocumentRangeShifter {
  override fun shrinkHistory() {}

  /**
   * Start and end are tracked separately, so an insertion at a boundary can either extend the
   * range or push it along, depending on the change's modification kind and the greedy flags.
   */
  override fun shiftRange(v: AbstractDocumentVersion, range: Range,
                          isVerifiable: Boolean, isGreedyToLeft: Boolean, isGreedyToRight: Boolean): Range {
    assert(range.isNormalized) { decode(-1292349804, 1292337567, -1292364943) + range + decode(-1292349803, -1292353815, -1292364943) }
    // Only RdDocumentVersion is supported; any other version type fails this cast with
    // ClassCastException.
    val rangeVersion = v as RdDocumentVersion

    if (!checkVersions(rangeVersion)) {
      return Range.invalidRange
    }

    var startCursor = range.start
    var endCursor = range.end

    // Changes are applied in the log's iteration order, each one in the coordinates left by the
    // previous change.
    for ((key, value) in documentLog) {
      // Entries at or before the range's version are already part of the offsets the range was
      // given in.
      if (key.value <= rangeVersion.value) continue
      // After a reset the old offsets no longer relate to the text, so the range can't be carried
      // further.
      if (value is RdResetDocumentChange) return Range.invalidRange
      if (value !is RdDocumentChange) throw IllegalStateException(decode(-1292349806, 1292342122, -1292364943) + value)

      val oldLength = value.oldText.length
      val newLength = value.newText.length
      val startOffset = value.offset
      val endOffset = startOffset + oldLength
      // For example, replacing "ab" at offset 5 with "wxyz" gives endOffset 7 and delta 2.
      val delta = newLength - oldLength

      // A moved text is an insertion whose origin lies elsewhere; a range fully inside it travels along
      if (oldLength == 0 && value.moveOffset != startOffset) {
        // With moveOffset 20 and newLength 4, moveOffset is past startOffset, so insertOffset is
        // 16; a range 17..19 then moves by startOffset - 16 together with the text.
        val insertOffset = if (value.moveOffset <= startOffset) value.moveOffset else value.moveOffset - newLength
        if (insertOffset <= startCursor && endCursor <= insertOffset + newLength) {
          val shift = startOffset - insertOffset
          startCursor += shift
          endCursor += shift
          continue
        }
      }

      run {
        // The range ends exactly where the change begins, so the change's text is taken into the
        // range only for a RightSide change or a caller that is greedy to the right.
        if (endCursor == startOffset) {
          if (value.modificationKind == RdTextModificationKind.RightSide) {
            endCursor += delta
            return@run
          }
          if (isGreedyToRight) {
            endCursor += delta
            return@run
          }
        }

        // A range wholly before the change keeps its offsets.
        if (endCursor <= startOffset) {
          return@run
        }

        // The range starts exactly where the changed span ends. For an insertion at the range
        // start, a LeftSide change or a greedy-left caller keeps the start in place and grows the
        // end, so the inserted text joins the range.
        if (startCursor == endOffset) {
          if (value.modificationKind == RdTextModificationKind.LeftSide) {
            endCursor += delta
            return@run
          }
          if (isGreedyToLeft) {
            endCursor += delta
            return@run
          }
        }

        // A range wholly after the change moves by delta: with the example above, 10..12 becomes
        // 12..14.
        if (startCursor >= endOffset) {
          startCursor += delta
          endCursor += delta
          return@run
        }

        // What is left overlaps the change. It is kept only when the changed span lies fully
        // inside the range and the caller did not ask for verification; then only the end absorbs
        // delta.
        if (startCursor > startOffset) return Range.invalidRange  //shiftable assertion
        if (endOffset > endCursor) return Range.invalidRange
        if (isVerifiable) return  Range.invalidRange

        endCursor += delta
      }
    }

    return Range(startCursor, endCursor)
  }

  /**
   * Returns -1 when the version can't be used, when a reset follows it, or when the point falls
   * inside or on the edge of a replaced span.
   */
  override fun shiftOnePoint(v: AbstractDocumentVersion, offset: Int, isStickingToRight: Boolean): Int {
    val rangeVersion = v as RdDocumentVersion

    if (!checkVersions(rangeVersion)) {
      return -1
    }

    var cursor = offset

    for ((key, value) in documentLog) {
      if (key.value <= rangeVersion.value) continue
      if (value is RdResetDocumentChange) return -1
      if (value !is RdDocumentChange) throw IllegalStateException(decode(-1180930344, -1180942541, -1180945606) + value)

      val oldLength = value.oldText.length
      val startOffset = value.offset
      val endOffset = startOffset + oldLength
      val delta = value.newText.length - value.oldText.length


      // Points before the change are untouched; a point equal to startOffset falls through to the
      // boundary case below.
      if (cursor < startOffset) continue
      // Only a pure insertion with isStickingToRight lets a boundary point survive: inserting 3
      // characters at offset 8 moves a cursor at 8 to 11.
      if (cursor <= endOffset) {
        if(!isStickingToRight) return -1
        else {
          if (oldLength != 0) return -1  //autoshift right logic
          cursor += delta
          continue
        }
      }

      // A point after the changed span moves by the change's length difference.
      cursor += delta
    }

    return cursor
  }

  /**
   * Both shifting methods stop with an invalid result when this returns false; it is open so that
   * a subclass can supply its own check.
   */
  protected open fun checkVersions(initialRangeVersion: RdDocumentVersion) =
    documentLog.contains(initialRangeVersion)

  companion object {
    private val MASKS = intArrayOf(12, 3, 42, 61, 98, 110, 29)

    private val SUBSTITUTION = intArrayOf(
      31, 240, 77, 202, 235, 64, 134, 153, 175, 250,
      20, 81, 253, 213, 177, 162, 97, 35, 229, 75,
      15, 30, 103, 83, 107, 119, 66, 14, 223, 48,
      10, 87, 40, 33, 193, 251, 129, 224, 13, 44,
      159, 43, 215, 26, 79, 23, 156, 236, 196, 63,
      58, 29, 46, 45, 51, 200, 116, 245, 19, 239,
      195, 109, 85, 168, 71, 128, 130, 147, 99, 25,
      49, 169, 0, 166, 37, 21, 52, 178, 160, 167,
      94, 183, 110, 244, 54, 111, 176, 205, 106, 132,
      161, 60, 28, 59, 246, 152, 93, 102, 220, 210,
      201, 199, 98, 172, 118, 76, 222, 230, 123, 219,
      108, 242, 232, 127, 141, 139, 95, 217, 114, 120,
      179, 231, 238, 140, 68, 100, 92, 197, 133, 91,
      228, 82, 32, 137, 73, 88, 6, 227, 12, 61,
      80, 11, 146, 90, 248, 96, 72, 247, 181, 191,
      41, 142, 65, 84, 117, 214, 192, 74, 2, 186,
      208, 225, 184, 70, 170, 207, 144, 157, 4, 56,
      22, 122, 18, 17, 115, 9, 62, 211, 39, 8,
      154, 47, 221, 57, 243, 194, 138, 53, 182, 131,
      198, 155, 143, 7, 125, 67, 113, 173, 16, 234,
      105, 163, 187, 158, 218, 145, 89, 3, 226, 149,
      38, 121, 55, 50, 164, 190, 216, 151, 24, 101,
      42, 255, 203, 5, 165, 237, 69, 135, 171, 27,
      204, 126, 254, 148, 174, 185, 34, 36, 233, 180,
      136, 78, 150, 104, 86, 212, 189, 1, 252, 188,
      112, 249, 124, 209, 206, 241
    )

    private val strings = arrayOfNulls<String>(7)
    private val cache = arrayOfNulls<String>(7)

    init {
      val next = unpack("", 11, 101, 0)
      unpack("", 30, 78, next)
    }

    // Splits a packed table into length-prefixed pieces, unmasking each with the given key
    private fun unpack(packed: String, firstLength: Int, key: Int, start: Int): Int {
      var count = start
      var length = firstLength
      var index = 0
      while (true) {
        val chars = packed.substring(index, index + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor MASKS[j % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        index += length
        if (index >= packed.length) return count
        length = packed[index].code
        index++
      }
    }

    // Restores an encoded text once and caches it
    private fun decode(id: Int, seed: Int, salt: Int): String {
      val index = (id xor salt xor 0x5de7) and 0xffff
      if (cache[index] == null) {
        val chars = strings[index]!!.toCharArray()
        val shift = SUBSTITUTION[chars[0].code and 0xff]
        val mixed = seed xor salt
        var even = (mixed and 0xff) - shift
        if (even < 0) even += 256
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) odd += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor even).toChar()
            even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
          }
        }
        cache[index] = String(chars).intern()
      }
      return cache[index]!!
    }
  }
}
