/*
 * Checks that ConnectionStarter opens the client's app session and announces it on
 * ClientSessionListener.TOPIC together with the backend lifetime. The starter is given a
 * connection model and a ClientHost built from a lifetime and a protocol. The test then
 * disconnects through the registered action, which must fire the model's leaveSession once.
 * Finally it terminates the backend lifetime, after which no app session remains.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsManager
import com.jetbrains.codeWithMe.model.CodeWithMeConnectionExtModel
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.connection.ClientSessionListener
import host.HostApplication
import host.Launcher
import host.PluginRegistry
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/**
 * A started connection opens the client's session on the backend with the connection's model, tells the session's
 * listeners, and lasts until the backend goes.
 */
class ConnectionStarterTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `the started session carries the model the backend hears, and closes with the backend`() {
    HostApplication.start()
    PluginRegistry.getInstance().registerActions()
    val project = Launcher.openProject(dir)
    val model = CodeWithMeConnectionExtModel()
    var left = 0
    model.leaveSession.advise(Lifetime.Eternal) { left++ }
    val backend = LifetimeDefinition()
    // Records each lifetime and session pair announced on the application's message bus. The
    // subscription is made before start, so the announcement is caught.
    val told = mutableListOf<Pair<Lifetime, ClientAppSession>>()
    ApplicationManager.getApplication().messageBus.connect().subscribe(ClientSessionListener.TOPIC, object : ClientSessionListener {
      override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
        told += lifetime to session
      }
    })
    runBlocking { ConnectionStarter(model, ClientHost(backend, Protocol("backend"))).start() }
    // Exactly one announcement is expected, and its lifetime is the backend definition itself,
    // which binds the session's life to it.
    assertEquals(listOf(backend as Lifetime to ClientSessionsManager.getAppSession()), told)

    // The disconnect action signals leaveSession on the model handed to the starter, which shows
    // that the session carries that model.
    Launcher.perform(project, "ThinClient.Disconnect")
    assertEquals(1, left)
    // Terminating the backend lifetime is the only step taken here, and no app session is left
    // after it.
    backend.terminate()
    assertNull(ClientSessionsManager.getAppSession())
  }
}
