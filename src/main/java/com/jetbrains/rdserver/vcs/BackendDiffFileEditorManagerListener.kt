/*
 * Mirrors a diff viewer selection to whoever follows the client that made it. When a diff file is
 * selected, the listener finds the client owning the editor, then visits each remote session under
 * that session's client id. A session following the selecting client gets the same diff opened in
 * its own context; when the selecting client is that session and the host follows it, the diff
 * opens for the host instead.
 */
package com.jetbrains.rdserver.vcs

import com.intellij.codeWithMe.ClientId
import com.intellij.diff.editor.DiffViewerVirtualFile
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.runAndLogException
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.fileEditor.FileEditorNavigatable
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.diffViewer.diffViewersModel
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.fileEditors.BackendFileEditorHost
import com.jetbrains.rdserver.followMe.FollowMeManager

class BackendDiffFileEditorManagerListener(private val project: Project) : FileEditorManagerListener {
  override fun selectionChanged(event: FileEditorManagerEvent) {
    val file = event.newFile
    // Only diff viewer files are mirrored; selecting any other file returns before any session is
    // visited.
    if (file !is DiffViewerVirtualFile) return
    // A diff file selection is expected to carry its editor; a null editor throws here before the
    // loop starts.
    val backendFileEditor = event.newEditor!!
    val backendClientId = BackendFileEditorHost.getClientId(backendFileEditor)

    for (session in project.service<ClientSessionsManager>().getSessions(ClientKind.REMOTE)) {
      val sessionId = session.clientId
      ClientId.withClientId(sessionId) {
        // An exception raised for one session is logged and does not stop the loop over the
        // remaining sessions.
        logger<ClientSessionsManager>().runAndLogException {
          session.protocolModel.diffViewersModel
          // this session's client follows the client that selected the diff
          if (backendClientId != sessionId &&
              FollowMeManager.getInstance(project).isFollowing(sessionId, backendClientId)) {
            // When no diff-specific navigatable can be built, a plain descriptor for the same file
            // is opened instead.
            val editorToOpen: FileEditorNavigatable =
              BackendDiffFileEditorNavigatable.create(project, file, backendFileEditor) ?: OpenFileDescriptor(project, file)
            ClientId.withClientId(sessionId) {
              FileEditorManager.getInstance(project).openFileEditor(editorToOpen, true)
            }
          }
          // the host follows this session's client
          if (backendClientId == sessionId && FollowMeManager.getInstance(project).isHostFollowingClient(sessionId)) {
            val editorToOpen: FileEditorNavigatable =
              BackendDiffFileEditorNavigatable.create(project, file, backendFileEditor) ?: OpenFileDescriptor(project, file)
            // Opening under the local id switches the host's own editor rather than the remote
            // client's.
            val localId = ClientId.localId
            ClientId.withClientId(localId) {
              FileEditorManager.getInstance(project).openFileEditor(editorToOpen, true)
            }
          }
        }
      }
    }
  }
}
