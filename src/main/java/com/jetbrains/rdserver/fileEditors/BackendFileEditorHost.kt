package com.jetbrains.rdserver.fileEditors

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.ex.ProjectManagerEx
import com.jetbrains.rd.ide.model.RdFileEditorId
import java.util.concurrent.ConcurrentHashMap

/**
 * The file editors of the remote clients: each client has its own editors in a project, which it names by id.
 */
class BackendFileEditorHost(private val session: ClientProjectSession) {
  private val editors = ConcurrentHashMap<RdFileEditorId, FileEditor>()

  /** The editor of this client's session that the client names [id], if it is still bound. */
  fun getEditor(id: RdFileEditorId): FileEditor? = editors[id]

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
