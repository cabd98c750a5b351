/*
 * Opens a controller project session and a guest project session, then runs forEachRemoteClient
 * over the project and records ClientId.current inside each call. Without the controller only the
 * guest runs. With it both run, controller first, each under its own client id.
 */
package com.jetbrains.rdserver.core

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientSessionsManager
import com.jetbrains.rd.framework.Protocol
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** Running an action for each remote client of a project, under the client's id. */
class RemoteSessionsTest {
  @Test
  fun `runs for the guests only or with the controller, under each client's id, past a failing client`(@TempDir dir: Path) {
    HostApplication.start()
    val project = HostProject(dir)
    val controller = RemoteProjectSession(project, RemoteAppSession(Protocol("controller")))
    val guest = RemoteProjectSession(project, RemoteAppSession(Protocol("guest"), isGuest = true))
    val sessions = listOf(controller, guest)
    sessions.forEach { ClientSessionsManager.projectSessionOpened(it) }
    try {
      val seen = mutableListOf<ClientId>()
      project.forEachRemoteClient(includeController = false) { seen += ClientId.current }
      assertEquals(listOf(guest.clientId), seen)

      seen.clear()
      project.forEachRemoteClient(includeController = true) {
        seen += ClientId.current
        // Throwing for the controller must not stop the guest's call, and no exception may escape
        // the loop.
        if (it === controller) error("client gone")
      }
      assertEquals(listOf(controller.clientId, guest.clientId), seen)
      // After the loop the current client is the local one again, even though one call threw.
      assertEquals(ClientId.localId, ClientId.current)
    }
    finally {
      sessions.forEach { ClientSessionsManager.projectSessionClosed(it) }
    }
  }
}
