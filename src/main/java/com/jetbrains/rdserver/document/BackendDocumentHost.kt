package com.jetbrains.rdserver.document

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.jetbrains.rd.ide.document.DocumentSynchronizer
import com.jetbrains.rd.ide.model.RdDocumentId
import java.util.Collections
import java.util.WeakHashMap

/**
 * The documents a client session shares with the backend: the synchronizer that keeps each one in step with the
 * client's copy. A service of one client session.
 */
class BackendDocumentHost {
  private val synchronizers: MutableMap<Document, DocumentSynchronizer> = Collections.synchronizedMap(WeakHashMap())
  private val ids: MutableMap<Document, RdDocumentId> = Collections.synchronizedMap(WeakHashMap())

  /** The id the client knows the document by: the one it has, else a new one. */
  fun createId(document: Document): RdDocumentId = ids.getOrPut(document) { RdDocumentId("backend:${ids.size + 1}") }

  /** The synchronizer of the document, if the client shares it. */
  fun tryGetSynchronizer(document: Document): DocumentSynchronizer? = synchronizers[document]

  /** The synchronizer of the document the client knows by [documentId], if the client shares it. */
  fun tryGetSynchronizer(documentId: RdDocumentId?): DocumentSynchronizer? =
    synchronized(synchronizers) { synchronizers.values.firstOrNull { it.getDocumentId() == documentId } }

  companion object {
    fun getInstance(session: ClientAppSession): BackendDocumentHost = session.service()

    /** The document host of the client of the project session. */
    fun getInstance(session: ClientProjectSession): BackendDocumentHost = getInstance(session.appSession)
  }
}
