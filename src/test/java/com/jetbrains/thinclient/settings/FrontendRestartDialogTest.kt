/*
 * Exercises the RestartDialog service the frontend registers. With a frontend session open on a
 * protocol, showRestartRequired fires that protocol's restartBackend signal with true and shows no
 * dialog. When the process kind is "guest", or when no session is open, it falls back to the
 * host's own dialog, which the test detects by its "Restart Required" text on standard output.
 * stop() closes the session and clears the process-kind property after each test.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.util.ui.RestartDialog
import com.jetbrains.codeWithMe.model.pluginsSyncModel
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.client.FrontendAppSession
import host.HostApplication
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** The restart dialog the descriptor registers for the host's RestartDialog service. */
class FrontendRestartDialogTest {
  private val protocol = Protocol("backend")
  private val session = FrontendAppSession(protocol)
  private val requests = mutableListOf<Boolean>()

  @BeforeEach
  fun start() {
    HostApplication.start()
    // Every value sent on restartBackend is recorded, so the tests can check both the value and
    // that nothing was sent.
    protocol.pluginsSyncModel.restartBackend.advise(Lifetime.Eternal) { requests += it }
  }

  @AfterEach
  fun stop() {
    ClientSessionsManager.sessionClosed(session)
    System.clearProperty("frontend.process.kind")
  }

  /**
   * Redirects System.out while the dialog shows and restores it in finally, so the host dialog's
   * output is captured even if the call throws.
   */
  private fun showRestartRequired(): String {
    val out = ByteArrayOutputStream()
    val saved = System.out
    System.setOut(PrintStream(out, true))
    try {
      service<RestartDialog>().showRestartRequired()
    }
    finally {
      System.setOut(saved)
    }
    return out.toString()
  }

  @Test
  fun `a connected frontend asks its backend to restart`() {
    ClientSessionsManager.sessionOpened(session)
    val printed = showRestartRequired()
    assertEquals(listOf(true), requests)
    assertFalse(printed.contains("Restart Required"), printed)
  }

  @Test
  fun `a guest or an unconnected frontend shows the host's own dialog`() {
    ClientSessionsManager.sessionOpened(session)
    // The guest kind takes precedence over an open session.
    System.setProperty("frontend.process.kind", "guest")
    assertTrue(showRestartRequired().contains("Restart Required"))
    System.clearProperty("frontend.process.kind")
    ClientSessionsManager.sessionClosed(session)
    val printed = showRestartRequired()
    assertTrue(printed.contains("Restart Required"), printed)
    assertTrue(requests.isEmpty())
  }
}
