package com.jetbrains.rd.platform.util

import com.jetbrains.rd.ide.model.AbstractDocumentVersion
import com.jetbrains.rd.platform.Range

/** Moves ranges and offsets taken at an older document version to the current text. */
interface IDocumentRangeShifter {
    fun shrinkHistory()

    /** The range at the current version, or [Range.invalidRange] when it can't be followed. */
    fun shiftRange(v: AbstractDocumentVersion, range: Range,
                   isVerifiable: Boolean, isGreedyToLeft: Boolean, isGreedyToRight: Boolean): Range

    /** The offset at the current version, or -1 when it can't be followed. */
    fun shiftOnePoint(v: AbstractDocumentVersion, offset: Int, isStickingToRight: Boolean): Int
}
