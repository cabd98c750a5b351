/*
 * Keeps a history of document changes keyed by RdDocumentVersion and sorted by the version's
 * numeric value. put records a change for a version not yet present. updateLastKnownVersion moves
 * the known version forward and drops older entries. rollbackHistoryToVersion drops entries newer
 * than a given version. Iteration walks the entries from oldest to newest.
 */
package com.jetbrains.rd.ide.document

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.ide.model.RdDocumentChangeBase
import com.jetbrains.rd.ide.model.RdDocumentVersion
import java.util.TreeMap

private val logger = Logger.getInstance(DocumentLog::class.java)

open class DocumentLog : Iterable<Map.Entry<RdDocumentVersion, RdDocumentChangeBase>> {
    // The comparator looks only at value, so two versions with equal value count as the same key
    // for contains, getChange and put.
    private val history = TreeMap<RdDocumentVersion, RdDocumentChangeBase> { v1, v2 -> v1.value.compareTo(v2.value) }

    var lastKnownVersion: RdDocumentVersion = initialDocVersion
        private set

    open fun updateLastKnownVersion(newVersion: RdDocumentVersion) {
        // Older or equal versions are ignored, so lastKnownVersion only moves forward and each
        // shrink is done once per new version.
        if (lastKnownVersion.value >= newVersion.value) return

        lastKnownVersion = newVersion
        shrinkHistory(newVersion)
    }

    operator fun contains(version: RdDocumentVersion): Boolean = version in history

    fun getChange(version: RdDocumentVersion): RdDocumentChangeBase? = history[version]

    fun put(version: RdDocumentVersion, change: RdDocumentChangeBase) {
        // A version already recorded throws IllegalArgumentException instead of overwriting the
        // stored change.
        require(version !in history) { "RD version $version wasn't preallocated correctly" }
        history[version] = change
    }

    // With keys 3, 5 and 7 and a last known version of 5, only 3 is removed; the entry at the
    // known version itself stays.
    private fun shrinkHistory(lastKnownVersion: RdDocumentVersion) {
        val singleThreadedDeletionIterator = history.keys.iterator()

        var count = 0

        while (singleThreadedDeletionIterator.hasNext()) {
            val v = singleThreadedDeletionIterator.next()
            // keys are ordered by version, so everything from here on is kept
            if (v.value >= lastKnownVersion.value) break

            singleThreadedDeletionIterator.remove()

            ++count
        }

        if (count > 0 && logger.isTraceEnabled) {
            val totalCount = history.size
            logger.trace("Shrunk RD history to version $lastKnownVersion by $count enties, $totalCount left")
        }
    }

    // Removes every entry above v, so keys 3, 5 and 7 with v=5 leave 3 and 5; lastKnownVersion is
    // left unchanged.
    open fun rollbackHistoryToVersion(v: RdDocumentVersion) {
        val singleThreadedDeletionIterator = history.descendingKeySet().iterator()

        var count = 0

        while (singleThreadedDeletionIterator.hasNext()) {
            val value = singleThreadedDeletionIterator.next()
            // walking from the newest version down, so everything from here on is kept
            if (value.value <= v.value) break

            singleThreadedDeletionIterator.remove()

            ++count
        }

        if (count > 0 && logger.isTraceEnabled) {
            val totalCount = history.size
            logger.trace("Rolled-back RD history to version $v by $count enties, $totalCount left")
        }
    }

    override fun iterator(): Iterator<Map.Entry<RdDocumentVersion, RdDocumentChangeBase>> =
        history.iterator()
}
