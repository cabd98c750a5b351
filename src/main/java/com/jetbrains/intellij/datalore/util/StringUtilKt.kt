/*
 * Display helpers for strings and file names: a comparison that tolerates null and empty values,
 * clipboard copying, and two kinds of truncation. cropWithEnding cuts at the end, and trimFileName
 * cuts out the middle so the extension stays visible. The constants are default length limits.
 */
package com.jetbrains.intellij.datalore.util

import com.intellij.openapi.vfs.VirtualFile

import java.awt.Toolkit
import java.awt.datatransfer.StringSelection

const val LINK_CUTOFF = 38
const val FILENAME_CUTOFF = 30
const val NOTIFICATION_FILENAME_CUTOFF = 23

/**
 * Null and "" count as equal here, in either order; any other pair uses plain equality.
 */
fun String?.equalsOrBothEmpty(other : String?) : Boolean {
    if (this.isNullOrEmpty() && other.isNullOrEmpty()) {
        return true
    }
    return this == other
}

fun copyToClipboard(text : String) {
    val clipboard = Toolkit.getDefaultToolkit().systemClipboard
    clipboard.setContents(StringSelection(text), null)
}

/**
 * With cutoff 38 and "…", a 50-character string keeps its first 37 characters, trailing spaces
 * removed, plus "…".
 */
fun String.cropWithEnding(cutoff : Int = LINK_CUTOFF, ending : String = "…") : String {
    if (length > cutoff) {
        return "${substring(0, cutoff - ending.length).trim()}$ending"
    }
    return this
}

fun VirtualFile.trimInMiddle(cutoff: Int = FILENAME_CUTOFF): String {
    val extension = extension ?: ""

    return trimFileName(name, extension, cutoff)
}

// Shortens a long file name by cutting out its middle, keeping the extension and a few characters before it;
// names containing whitespace are quoted if requested.
fun trimFileName(fullName: String, extension: String, cutoff: Int = FILENAME_CUTOFF,
                 delimiter: String = "…", quote: Boolean = true) : String {
    val leaveLastSymbols = 4
    // For cutoff 30 and extension "ipynb", until is 30-5-4-1=20 and since is the length minus 9,
    // so a 40-character name keeps 20 leading characters, "…", then its last 9 characters (the dot
    // is not counted in extension).
    val until = cutoff - extension.length - leaveLastSymbols - delimiter.length
    val since = fullName.length - (extension.length + leaveLastSymbols)

    val substring = when {
        fullName.length > cutoff -> fullName.substring(0, until).trim() + delimiter + fullName.substring(since).trim()
        else -> fullName
    }

    return when {
        // Quoting adds two characters, so a quoted result can exceed cutoff.
        quote && substring.contains("\\s".toRegex()) -> "\"$substring\""
        else -> substring
    }
}
