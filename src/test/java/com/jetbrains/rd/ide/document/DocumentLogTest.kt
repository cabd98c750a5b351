/*
 * Checks DocumentLog, a map from document version to change that keeps its entries sorted by
 * version. Acknowledging a version drops older entries and only ever moves lastKnownVersion
 * forward. Rolling back drops newer entries, and each version may be put only once.
 */
package com.jetbrains.rd.ide.document

import com.jetbrains.rd.ide.model.RdDocumentChange
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdDocumentVersion
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class DocumentLogTest {
    private val id = RdDocumentId("a.txt")

    private fun logOf(vararg versions: Int) = DocumentLog().apply {
        // Each change is tagged with its own version number; only the key matters in these tests.
        for (v in versions) put(RdDocumentVersion(v), RdDocumentChange(id, v, "", "x", v))
    }

    private fun DocumentLog.versions() = map { it.key.value }

    @Test
    fun `keeps changes in version order and drops the ones the other side knows`() {
        // The versions are inserted out of order to show that iteration follows the version, not
        // the insertion order.
        val log = logOf(3, 1, 2)
        assertEquals(listOf(1, 2, 3), log.versions())

        log.updateLastKnownVersion(RdDocumentVersion(2))
        // Version 2 itself is kept; only entries below the acknowledged version go.
        assertEquals(listOf(2, 3), log.versions())
        assertEquals(RdDocumentVersion(2), log.lastKnownVersion)

        // an older acknowledgement changes nothing
        log.updateLastKnownVersion(RdDocumentVersion(1))
        assertEquals(RdDocumentVersion(2), log.lastKnownVersion)
        // The ignored acknowledgement also leaves the entries alone.
        assertTrue(RdDocumentVersion(2) in log)
    }

    @Test
    fun `rollback drops the newer changes only`() {
        val log = logOf(1, 2, 3, 4)
        // The target version itself survives, while 3 and 4 go.
        log.rollbackHistoryToVersion(RdDocumentVersion(2))
        assertEquals(listOf(1, 2), log.versions())
        assertFalse(RdDocumentVersion(3) in log)
        assertEquals(null, log.getChange(RdDocumentVersion(4)))
    }

    @Test
    fun `a version is logged once`() {
        val log = logOf(1)
        // A different change for a version already logged is refused, not replaced.
        assertThrows<IllegalArgumentException> { log.put(RdDocumentVersion(1), RdDocumentChange(id, 0, "", "y", 1)) }
    }
}
