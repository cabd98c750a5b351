package com.jetbrains.thinclient.connection

import com.intellij.openapi.client.ClientSessionsManager
import com.jetbrains.codeWithMe.model.CodeWithMeConnectionExtModel
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import host.HostApplication
import host.Launcher
import host.PluginRegistry
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** A started connection opens the client's session on the backend with the connection's model, until the backend goes. */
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
    runBlocking { ConnectionStarter(model, ClientHost(backend, Protocol("backend"))).start() }

    Launcher.perform(project, "ThinClient.Disconnect")
    assertEquals(1, left)
    backend.terminate()
    assertNull(ClientSessionsManager.getAppSession())
  }
}
