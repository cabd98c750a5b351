package com.jetbrains.rdserver.undo

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rdserver.vfs.bind

/** The project's undo manager on the backend, registered in place of the host's: it names documents by the client's file ids. */
class BackendUndoManager : UndoManager() {
  /** Whether a client's undo or redo request is being run. */
  var isFrontendRequestProcessing: Boolean = false

  /** The id by which [session]'s client knows the file of the document, if it knows it. */
  fun getFileId(session: ClientAppSession, docRef: DocumentReference): RdFileId? =
    FileDocumentManager.getInstance().getFile(docRef.document)?.bind(session)
}
