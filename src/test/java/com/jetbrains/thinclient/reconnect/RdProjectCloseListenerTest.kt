/*
 * Opens two projects, gives only one of them a connection project id, and listens to the
 * closeProject signal on both projects' protocols. Publishing projectClosingBeforeSave for each
 * project through the application message bus must fire the signal exactly once, with the id "p1",
 * and nothing for the project without an id.
 */
package com.jetbrains.thinclient.reconnect

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.ProjectCloseListener
import com.jetbrains.codeWithMe.model.codeWithMeConnectionExtModel
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.protocol.ProjectProtocols
import host.HostApplication
import host.Launcher
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** The registered close listener tells the host which project of the connection closes; other projects stay local. */
class RdProjectCloseListenerTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `closing a project of the connection tells the host its id, a local project tells nothing`() {
    HostApplication.start()
    // Each project gets its own subdirectory under the temporary directory, made before the
    // project opens on it.
    val remote = Launcher.openProject(dir.resolve("remote").toFile().apply { mkdirs() }.toPath())
    val local = Launcher.openProject(dir.resolve("local").toFile().apply { mkdirs() }.toPath())
    try {
      remote.rdProjectId = RdProjectId("p1")
      val closed = mutableListOf<RdProjectId>()
      for (project in listOf(remote, local)) {
        // Listening on both protocols means that a message sent for the local project would also
        // land in closed.
        ProjectProtocols.getProtocol(project).codeWithMeConnectionExtModel.closeProject.advise(Lifetime.Eternal) { closed.add(it) }
      }
      val publisher = ApplicationManager.getApplication().messageBus.syncPublisher(ProjectCloseListener.TOPIC)
      publisher.projectClosingBeforeSave(local)
      publisher.projectClosingBeforeSave(remote)
      assertEquals(listOf(RdProjectId("p1")), closed)
    }
    finally {
      remote.dispose()
      local.dispose()
    }
  }
}
