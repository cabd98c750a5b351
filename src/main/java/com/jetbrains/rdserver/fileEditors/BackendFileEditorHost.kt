package com.jetbrains.rdserver.fileEditors

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.ex.ProjectManagerEx

/**
 * The file editors of the remote clients: each client has its own editors in a project.
 */
class BackendFileEditorHost {
  companion object {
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
