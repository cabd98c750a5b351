/*
 * Exercises the client's registered actions through the launcher and judges each outcome from what
 * it prints to System.out. Before each test the host application is started, the actions are
 * registered and a project is opened in a temp folder. idea.log.path is cleared after each test.
 * The tests cover restarting, closing the project through the project's protocol, disconnecting
 * with an open app session and then with none, and zipping the log folder both directly and
 * through its action.
 */
package com.jetbrains.thinclient.actions

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeConnectionExtModel
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.client.FrontendAppSession
import com.jetbrains.thinclient.protocol.ProjectProtocols
import host.HostApplication
import host.Launcher
import host.PluginRegistry
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Path
import java.util.zip.ZipFile
import kotlin.io.path.createDirectories
import kotlin.io.path.writeText

/** The part's actions, performed by id as the launcher performs them from the descriptor. */
class ThinClientActionsTest {
  @TempDir
  lateinit var dir: Path
  private lateinit var project: Project

  @BeforeEach
  fun openProject() {
    HostApplication.start()
    PluginRegistry.getInstance().registerActions()
    project = Launcher.openProject(dir.resolve("project").createDirectories())
  }

  @AfterEach
  fun clear() {
    System.clearProperty("idea.log.path")
  }

  /**
   * Captures System.out around one launcher call and restores it in finally, even when the
   * assertion throws, so later output prints normally. succeeds is the result Launcher.perform
   * must report. The captured text is returned for the caller's own checks.
   */
  private fun perform(id: String, succeeds: Boolean = true): String {
    val out = ByteArrayOutputStream()
    val saved = System.out
    System.setOut(PrintStream(out, true))
    try {
      assertEquals(succeeds, Launcher.perform(project, id))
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
    // Counts the signals on the project's protocol model, so the test can tell that the action
    // asked the host exactly once.
    ProjectProtocols.getProtocol(project).codeWithMeConnectionExtModel.closeProjectsAndReturnToWelcomeScreen.advise(Lifetime.Eternal) { fired++ }
    val printed = perform("ThinClient.CloseProjectAndReturnToWelcomeScreen")
    assertTrue(printed.contains("performed"), printed)
    assertEquals(1, fired)
  }

  @Test
  fun `disconnecting leaves the host's session, and fails while not connected`() {
    // A fresh protocol, wrapped in a session and registered with the sessions manager, plays the
    // connected host for the disconnect action.
    val protocol = Protocol("backend")
    var left = 0
    protocol.codeWithMeConnectionExtModel.leaveSession.advise(Lifetime.Eternal) { left++ }
    val session = FrontendAppSession(protocol)
    ClientSessionsManager.sessionOpened(session)
    try {
      perform("ThinClient.Disconnect")
    }
    finally {
      // The session is closed in finally, so a failed perform leaves no open session behind for
      // the unconnected perform below.
      ClientSessionsManager.sessionClosed(session)
    }
    assertEquals(1, left)
    // The leave must also be logged as a statistics event. Only the last logged entry is checked.
    assertTrue(EventLogGroup.LOGGED.last().endsWith("leave.session.at.client {}"))
    // With the session closed, the action has no session to leave. It reports failure, prints not
    // connected, and the leave counter stays at 1.
    val printed = perform("ThinClient.Disconnect", succeeds = false)
    assertTrue(printed.contains("not connected"), printed)
    assertEquals(1, left)
  }

  @Test
  fun `the client's log folder is zipped, silently for the upload and with a message from the action`() {
    val logs = dir.resolve("log")
    logs.resolve("sessions").createDirectories().resolve("1.log").writeText("session")
    logs.resolve("idea.log").writeText("started")
    // The collector finds the log folder through this property, which clear resets after the test.
    System.setProperty("idea.log.path", logs.toString())

    val out = ByteArrayOutputStream()
    val saved = System.out
    System.setOut(PrintStream(out, true))
    // The collector is called directly with System.out captured. The !! asserts that it returns a
    // file when the folder exists.
    val file = try { runBlocking { LogsFileCollector(project)() }!! } finally { System.setOut(saved) }
    // Entries carry forward-slash relative paths, so the nested file appears as sessions/1.log.
    // The list is compared in order, so idea.log must come before the sessions folder's file.
    assertEquals(listOf("idea.log", "sessions/1.log"), ZipFile(file).use { zip -> zip.entries().toList().map { it.name } })
    // The empty capture shows that the direct call prints nothing. Only the action below prints
    // the location message.
    assertEquals("", out.toString())

    val printed = perform("ThinClient.CollectZippedLogs")
    assertTrue(printed.contains("The client's logs are collected in "), printed)
  }

  @Test
  fun `no file when the client has no log folder`() {
    // Points at a folder that is never created, so the collector returns null instead of a zip.
    System.setProperty("idea.log.path", dir.resolve("missing").toString())
    assertNull(runBlocking { LogsFileCollector(project)() })
  }
}
