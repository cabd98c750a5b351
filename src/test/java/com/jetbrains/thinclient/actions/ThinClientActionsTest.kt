package com.jetbrains.thinclient.actions

import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeConnectionExtModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.protocol.ProjectProtocols
import host.HostApplication
import host.Launcher
import host.PluginRegistry
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Path

/** The part's actions, performed by id as the launcher performs them from the descriptor. */
class ThinClientActionsTest {
  @TempDir
  lateinit var dir: Path
  private lateinit var project: Project

  @BeforeEach
  fun openProject() {
    HostApplication.start()
    PluginRegistry.getInstance().registerActions()
    project = Launcher.openProject(dir)
  }

  private fun perform(id: String): String {
    val out = ByteArrayOutputStream()
    val saved = System.out
    System.setOut(PrintStream(out, true))
    try {
      assertTrue(Launcher.perform(project, id))
    }
    finally {
      System.setOut(saved)
    }
    return out.toString()
  }

  @Test
  fun `the restart action restarts the client`() {
    val printed = perform("ThinClient.RestartIde")
    assertTrue(printed.contains("[restart]"), printed)
  }

  @Test
  fun `closing the project asks the host through the project's protocol`() {
    var fired = 0
    ProjectProtocols.getProtocol(project).codeWithMeConnectionExtModel.closeProjectsAndReturnToWelcomeScreen.advise(Lifetime.Eternal) { fired++ }
    val printed = perform("ThinClient.CloseProjectAndReturnToWelcomeScreen")
    assertTrue(printed.contains("performed"), printed)
    assertEquals(1, fired)
  }
}
