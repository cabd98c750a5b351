package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.documentsOperationModel
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rd.ide.requests.RdPatchEngine
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rd.ide.document.DocumentSynchronizer
import com.jetbrains.rd.ide.model.RdDocumentVersion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import com.jetbrains.rdserver.requests.executeBulkUpdate as executeEditorBulkUpdate

/** The patch engine of one client session: a patch the backend makes on its own goes to the client's documents model. */
class BackendPatchEngine(val session: ClientAppSession) : RdPatchEngine() {
  val logger: Logger = Logger.getInstance(BackendPatchEngine::class.java)

  override fun sendPatch(patch: RdPatch) {
    session.protocol.documentsOperationModel.patches.fire(patch)
  }

  /** Runs [block] as one bulk update of the editor's changes, sent as one patch. */
  override suspend fun executeBulkUpdate(editor: Editor, block: suspend () -> Unit): RdPatch? =
    executeBulkUpdate { executeEditorBulkUpdate(editor, block) }
}

/** A client session's patch engine, with the coroutine scope its sessions run in. A client session's service. */
class BackendPatchEngineHost(session: ClientAppSession) {
  val engine = BackendPatchEngine(session)
  val scope = CoroutineScope(SupervisorJob())

  init {
    engine.serviceLifetime.onTermination { scope.cancel() }
  }

  companion object {
    fun getInstance(session: ClientAppSession): BackendPatchEngineHost = session.getService(BackendPatchEngineHost::class.java)
  }
}

/** The client session's patch engine. */
fun ClientAppSession.getEngine(): PatchEngine = BackendPatchEngineHost.getInstance(this).engine

/** The version of the document the synchronizer has reached. */
internal val DocumentSynchronizer.version: RdDocumentVersion get() = getVersion()
