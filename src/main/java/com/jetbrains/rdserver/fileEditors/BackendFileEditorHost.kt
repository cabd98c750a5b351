package com.jetbrains.rdserver.fileEditors

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.impl.EditorComposite
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.project.ex.ProjectManagerEx
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.ide.model.RdFileEditorId
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.model.RdOpenFileEditorsRequest
import com.jetbrains.rd.ide.model.fileEditors
import com.jetbrains.rdserver.core.protocolModel
import java.util.concurrent.ConcurrentHashMap

/**
 * The file editors of the remote clients: each client has its own editors in a project, which it names by id.
 */
class BackendFileEditorHost(private val session: ClientProjectSession) {
  private val editors = ConcurrentHashMap<RdFileEditorId, FileEditor>()

  private val composites = ConcurrentHashMap<EditorComposite, Pair<RdFileId, List<RdFileEditorId>>>()

  /** The editor of this client's session that the client names [id], if it is still bound. */
  fun getEditor(id: RdFileEditorId): FileEditor? = editors[id]

  /** Gives each editor of the composite of the file the client knows as [fileId] an id, until the composite is disposed. */
  fun bindComposite(fileId: RdFileId, composite: EditorComposite) {
    val ids = composite.allEditors.map { editor -> RdFileEditorId().also { editors[it] = editor } }
    composites[composite] = fileId to ids
    Disposer.register(composite) { composites.remove(composite)?.second?.forEach(editors::remove) }
  }

  /** Asks the client to show the composite's editors, selecting them where [options] say so. */
  fun requestEditorOpeningOnClient(composite: EditorComposite, options: FileEditorOpenOptions) {
    val (fileId, editorIds) = composites[composite] ?: return
    session.protocolModel.fileEditors.openEditors.fire(RdOpenFileEditorsRequest(fileId, editorIds, options.selectAsCurrent))
  }

  /** Asks the client to close every editor of the composite's file. */
  fun closeFileWithCopies(composite: EditorComposite) {
    val (fileId, _) = composites[composite] ?: return
    session.protocolModel.fileEditors.closeFile.fire(fileId)
  }

  companion object {
    fun getInstance(session: ClientProjectSession): BackendFileEditorHost = session.getService(BackendFileEditorHost::class.java)

    /** The client whose editor [editor] is: the remote client that has it open, else the host's local client. */
    fun getClientId(editor: FileEditor): ClientId {
      for (project in ProjectManagerEx.getOpenProjects()) {
        for (session in ClientSessionsManager.getProjectSessions(project, ClientKind.REMOTE)) {
          val editors = ClientId.withClientId(session.clientId) { FileEditorManager.getInstance(project).allEditors }
          if (editor in editors) return session.clientId
        }
      }
      return ClientId.localId
    }
  }
}
