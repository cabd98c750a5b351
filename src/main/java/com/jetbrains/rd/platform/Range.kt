/*
 * Integer start/end pair that can be shifted, with Range(-1, -1) marking invalid.
 */
package com.jetbrains.rd.platform

data class Range(val start: Int, val end: Int) {
    val isNormalized: Boolean
        get() = start <= end

    fun shift(offset: Int) = Range(start + offset, end + offset)

    /**
     * Uses data-class equality, so any Range(-1, -1) is invalid.
     */
    val isValid: Boolean
        get() = this != invalidRange

    companion object {
        val invalidRange: Range = Range(-1, -1)
    }
}
