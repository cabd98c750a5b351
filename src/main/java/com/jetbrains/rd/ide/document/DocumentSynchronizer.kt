package com.jetbrains.rd.ide.document

import com.jetbrains.rd.ide.model.AbstractDocumentVersion
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdDocumentModel
import com.jetbrains.rd.ide.model.RdDocumentVersion

/** Keeps a local document and its protocol model in step. */
interface DocumentSynchronizer {
    /** True while a change that came from the other side is being applied. */
    val isReceivingChange: Boolean

    fun isSandbox(): Boolean

    fun getVersion(): RdDocumentVersion

    fun resetVersion(version: AbstractDocumentVersion)

    fun getModelDocument(): RdDocumentModel

    fun getDocumentId(): RdDocumentId
}
