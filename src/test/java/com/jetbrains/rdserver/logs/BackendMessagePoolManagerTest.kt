/*
 * Opens a client session whose logger model's message signal is recorded, then adds fatal messages
 * to the IDE's message pool and flushes the event queue before each check. A message with a
 * throwable is sent as an ERROR entry carrying its text and the throwable's text, and it is
 * removed from the pool. A message without a throwable is neither sent nor removed. After the
 * service is disposed, nothing more is sent.
 */
package com.jetbrains.rdserver.logs

import com.intellij.diagnostic.AbstractMessage
import com.intellij.diagnostic.MessagePool
import com.intellij.openapi.client.ClientSessionsManager
import com.jetbrains.ide.model.loggers.LogEntry
import com.jetbrains.ide.model.loggers.LogEntryType
import com.jetbrains.ide.model.loggers.getLoggerModel
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.RemoteAppSession
import host.HostApplication
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import java.awt.EventQueue

/** The per-client service, started by the descriptor with the client's session, that sends the IDE's fatal errors to the client's log. */
class BackendMessagePoolManagerTest {
  private val protocol = Protocol("client")
  private val session = RemoteAppSession(protocol)
  private val received = mutableListOf<LogEntry>()
  /**
   * The service is looked up from the session on each access, so it returns whatever instance the
   * session holds.
   */
  private val manager get() = session.getService(BackendMessagePoolManager::class.java)

  private fun flushUi() = EventQueue.invokeAndWait {}

  @BeforeEach
  fun start() {
    HostApplication.start()
    // Clearing the pool before and after each test keeps errors from other tests from being
    // counted or sent.
    MessagePool.getInstance().clearErrors()
    getLoggerModel(protocol).message.advise(Lifetime.Eternal) { received += it }
    ClientSessionsManager.sessionOpened(session)
    // Lets anything that opening the session queued on the event thread run before a test begins.
    flushUi()
  }

  @AfterEach
  fun stop() {
    ClientSessionsManager.sessionClosed(session)
    MessagePool.getInstance().clearErrors()
  }

  @Test
  fun `a fatal error with a throwable goes to the client and leaves the pool`() {
    MessagePool.getInstance().addIdeFatalMessage(AbstractMessage("boom", IllegalStateException("broken")))
    flushUi()
    assertEquals(1, received.size)
    assertEquals("boom", received[0].message)
    assertEquals(LogEntryType.ERROR, received[0].type)
    assertTrue(received[0].throwableText.contains("broken"))
    assertTrue(MessagePool.getInstance().getFatalErrors(false, false).isEmpty())
  }

  @Test
  fun `an error without a throwable stays in the pool and a disposed service sends nothing`() {
    MessagePool.getInstance().addIdeFatalMessage(AbstractMessage("no trace", null))
    flushUi()
    assertTrue(received.isEmpty())
    assertEquals(1, MessagePool.getInstance().getFatalErrors(false, false).size)

    // Only the service is disposed while the session and its protocol stay open, so the silence
    // comes from the service.
    manager.dispose()
    MessagePool.getInstance().addIdeFatalMessage(AbstractMessage("late", RuntimeException()))
    flushUi()
    assertTrue(received.isEmpty())
  }
}
