/*
 * Registers a project under the protocol id "p1", opens an app session and its project session for
 * it, and resolves timestamps under different current client ids. getData returns the project only
 * under the session's client id with the matching id. Another id, or the local client, gets null.
 * Sessions are closed and the project disposed even when an assertion fails.
 */
package com.jetbrains.rdserver.actions.timestamps

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientSessionsManager
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.rdserver.core.RemoteAppSession
import com.jetbrains.rdserver.core.RemoteProjectSession
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** A project timestamp gives the project the current client has open under the id both sides know it by. */
class ProjectTimestampTest {
  @Test
  fun `gives the current client's project of that id, and nothing to another client or for another id`(@TempDir dir: Path) {
    HostApplication.start()
    val project = HostProject(dir)
    project.rdProjectId = RdProjectId("p1")
    val appSession = RemoteAppSession(Protocol("client"))
    val projectSession = RemoteProjectSession(project, appSession)
    // The app session is opened before its project session, and the finally block closes them in
    // reverse order.
    ClientSessionsManager.sessionOpened(appSession)
    ClientSessionsManager.projectSessionOpened(projectSession)
    try {
      ClientId.withClientId(appSession.clientId) {
        assertSame(project, ProjectTimestamp(RdProjectId("p1")).getData())
        assertNull(ProjectTimestamp(RdProjectId("p2")).getData())
      }
      // Outside withClientId the current client is the local one, which has no session for this
      // project.
      assertNull(ProjectTimestamp(RdProjectId("p1")).getData())
    }
    finally {
      ClientSessionsManager.projectSessionClosed(projectSession)
      ClientSessionsManager.sessionClosed(appSession)
      project.dispose()
    }
  }
}
