package com.jetbrains.rdserver.session

import com.intellij.openapi.util.Disposer
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.net.Socket
import java.nio.file.Path
import java.util.concurrent.TimeUnit

/** A project registered for clients takes them on the port it answers in its URL, until the project closes. */
class ProjectSessionRegistryTest {
  @Test
  fun `a registered project takes clients on the port of its server URL until it is disposed`(@TempDir dir: Path) {
    HostApplication.start()
    val project = HostProject(dir)
    val registry = ProjectSessionRegistry.getInstance(project)
    registry.register("localhost", 0)
    val url = registry.getServerUrlFuture().toCompletableFuture().get(10, TimeUnit.SECONDS)

    Socket(url.host, url.port).use { }
    val deadline = System.currentTimeMillis() + 10_000
    while (registry.connectionManager.clientConnections.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)
    assertEquals(1, registry.connectionManager.clientConnections.size)

    Disposer.dispose(project)
    assertEquals(0, registry.connectionManager.clientConnections.size)
    // The freed port may be taken by another process at once: what counts is that this project takes no client.
    runCatching { Socket(url.host, url.port).use { } }
    Thread.sleep(200)
    assertEquals(0, registry.connectionManager.clientConnections.size)
  }
}
