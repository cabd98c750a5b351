/*
 * Tests the link connection flow with TestBackendFactory registered as the processFactory
 * extension before all tests. A link to the host the factory accepts connects as a ClientSession
 * and is recorded on the split connection service. A second link made while that session is open
 * yields an ActionResult. ConnectionTrackerJob then follows the session until the backend lifetime
 * is terminated, after which the loop's scope is inactive and neither a connection nor an app
 * session remains. A link to any other host fails the flow with the factory's IOException.
 */
package com.jetbrains.thinclient.link

import com.intellij.openapi.client.ClientSessionsManager
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.ClientSession
import com.jetbrains.thinclient.connection.ConnectionSettings
import com.jetbrains.thinclient.connection.ConnectionType
import com.jetbrains.thinclient.connection.ProcessFactory
import com.jetbrains.thinclient.reconnect.ConnectionFlowRunner
import com.jetbrains.thinclient.reconnect.ConnectionInfo
import com.jetbrains.thinclient.reconnect.connection.ActionResult
import com.jetbrains.thinclient.reconnect.connection.ConnectionFailed
import com.jetbrains.thinclient.reconnect.split.SplitConnectionService
import host.HostApplication
import host.PluginRegistry
import java.io.IOException
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/** The transport the host hands in, played here: it reaches the backend "backend.test" and no other. */
class TestBackendFactory : ProcessFactory {
  /**
   * Rejects settings whose url host isn't the accepted one, including a null url. Otherwise it
   * records the lifetime so a test can end the backend, and returns a fresh protocol.
   */
  override suspend fun start(lifetime: Lifetime, type: ConnectionType, settings: ConnectionSettings): IProtocol {
    if (settings.url?.host != "backend.test") throw IOException("no route to ${settings.url}")
    // The cast requires the flow to pass a LifetimeDefinition, since the test terminates it to
    // make the backend go.
    backends += lifetime as LifetimeDefinition
    return Protocol("backend")
  }

  companion object {
    /**
     * Shared across tests and never cleared. The single() below holds only if exactly one start
     * has succeeded by then, so the second link must not start a backend.
     */
    val backends = mutableListOf<LifetimeDefinition>()
  }
}

/** A link's connection flow opens the client's session on the backend it names, and the link loop tracks it until it ends. */
class LinkConnectionFlowTest {
  companion object {
    @JvmStatic
    @BeforeAll
    fun registerTransport() {
      HostApplication.start()
      // The extension entry is added to the registry directly, with the factory's class name as
      // its implementation.
      PluginRegistry.getInstance().extensionEntries.getOrPut("com.jetbrains.thinclient.processFactory") { mutableListOf() }
        .add(PluginRegistry.Entry("processFactory", mapOf("implementation" to TestBackendFactory::class.java.name)))
    }
  }

  @Test
  fun `the link opens a session that the loop tracks until the backend goes, and a second link is left to it`() = runBlocking {
    val link = URI("tcp://backend.test:5990")
    val session = ConnectionFlowRunner.connect(ConnectionFlowArguments("alice", link)) as ClientSession
    // The connection recorded by the service must report the link just used.
    assertEquals(link, SplitConnectionService.getInstance().connection.u())
    // While that session is open, a link to another port doesn't connect again, and the flow
    // answers with an ActionResult.
    assertTrue(ConnectionFlowRunner.connect(ConnectionFlowArguments("alice", URI("tcp://backend.test:5991"))) is ActionResult)

    val loopScope = CoroutineScope(Job())
    // The tracker runs in a child coroutine, so the test can end the backend and then join it.
    val tracker = launch { ConnectionTrackerJob(LinkConnectionLoop(loopScope, "alice"), MutableStateFlow(ConnectionInfo(link)), session)(this) }
    // Terminating the recorded lifetime makes the backend go, which lets the tracker finish.
    TestBackendFactory.backends.single().terminate()
    tracker.join()
    assertFalse(loopScope.isActive)
    assertNull(SplitConnectionService.getInstance().connection.u())
    assertNull(ClientSessionsManager.getAppSession())
  }

  @Test
  fun `a backend no transport reaches fails the flow and leaves the client unconnected`() = runBlocking {
    // For another host the factory throws, and the flow returns ConnectionFailed carrying that
    // IOException instead of throwing.
    val result = ConnectionFlowRunner.connect(ConnectionFlowArguments("alice", URI("tcp://elsewhere.test:5990")))
    assertTrue(result is ConnectionFailed && result.cause is IOException, result.toString())
    assertNull(SplitConnectionService.getInstance().connection.u())
  }
}
