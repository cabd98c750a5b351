/*
 * Checks the listener that copies a selected diff tab to the clients following the selecting
 * client. Two guest sessions are opened for the project, and FollowMeManager registrations decide
 * who follows whom. When the host opens a diff while the first guest follows the host, only that
 * guest gets the diff among its open files. The roles then change so that the host follows the
 * second guest. The diff that guest opens appears on the host, while the first guest, no longer
 * following anyone, keeps only the host's diff. Both sessions are closed in the finally block.
 */
package com.jetbrains.rdserver.vcs

import com.intellij.codeWithMe.ClientId
import com.intellij.diff.chains.DiffRequestChain
import com.intellij.diff.editor.ChainDiffVirtualFile
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rdserver.core.RemoteAppSession
import com.jetbrains.rdserver.core.RemoteProjectSession
import com.jetbrains.rdserver.followMe.FollowMeManager
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** A diff tab selected by one client opens for the client that follows it (through the descriptor's listener). */
class BackendDiffFileEditorManagerListenerTest {
  /**
   * Open files are kept per client, so the list is read under the given client id.
   */
  private fun openFiles(project: Project, clientId: ClientId): List<VirtualFile> =
    ClientId.withClientId(clientId) { FileEditorManager.getInstance(project).openFiles.toList() }

  @Test
  fun `a follower's client opens the diff its lead selects, and the host opens a followed guest's diff`(@TempDir dir: Path) {
    HostApplication.start()
    val project = HostProject(dir)
    val guest = RemoteProjectSession(project, RemoteAppSession(Protocol("guest"), isGuest = true))
    val other = RemoteProjectSession(project, RemoteAppSession(Protocol("other"), isGuest = true))
    listOf(guest, other).forEach { ClientSessionsManager.projectSessionOpened(it) }
    try {
      val followMe = FollowMeManager.getInstance(project)
      // The first argument follows the second: here the first guest follows the host, without full
      // sync.
      followMe.registerFollower(guest.clientId, ClientId.localId, fullSync = false)
      val hostDiff = ChainDiffVirtualFile(object : DiffRequestChain {}, "Host changes")
      FileEditorManager.getInstance(project).openFile(hostDiff, true)
      assertEquals(listOf(hostDiff), openFiles(project, guest.clientId))
      // The second guest follows nobody, so it has no open files.
      assertEquals(emptyList<VirtualFile>(), openFiles(project, other.clientId))

      followMe.unregisterFollower(guest.clientId)
      // Now the host follows the second guest.
      followMe.registerFollower(ClientId.localId, other.clientId, fullSync = false)
      val otherDiff = ChainDiffVirtualFile(object : DiffRequestChain {}, "Other's changes")
      ClientId.withClientId(other.clientId) { FileEditorManager.getInstance(project).openFile(otherDiff, true) }
      // The host keeps its own diff and gains the followed guest's diff, in opening order.
      assertEquals(listOf(hostDiff, otherDiff), openFiles(project, ClientId.localId))
      // After unregistering, the first guest no longer receives new diffs.
      assertEquals(listOf(hostDiff), openFiles(project, guest.clientId))
    }
    finally {
      listOf(guest, other).forEach { ClientSessionsManager.projectSessionClosed(it) }
    }
  }
}
