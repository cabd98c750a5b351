package com.jetbrains.rd.ide.document

import com.jetbrains.rd.ide.model.RdDocumentVersion

/** The version a document log starts from. */
val initialDocVersion: RdDocumentVersion = RdDocumentVersion(0)

/** Counts the versions of one document: a new version for each new modification stamp. */
class DocumentVersionHolder(initialVersion: RdDocumentVersion = initialDocVersion) {
    var version: RdDocumentVersion = initialVersion
        private set
    var previousVersion: RdDocumentVersion = initialVersion
        private set
    private var modificationStamp: Long? = null

    /** Moves to the next version unless [stamp] was already counted; returns whether it moved. */
    fun incrementVersion(stamp: Long): Boolean {
        if (modificationStamp == stamp) return false
        modificationStamp = stamp
        previousVersion = version
        version = RdDocumentVersion(version.value + 1)
        return true
    }

    fun resetVersion(newVersion: RdDocumentVersion, stamp: Long) {
        previousVersion = newVersion
        version = newVersion
        modificationStamp = stamp
    }
}
