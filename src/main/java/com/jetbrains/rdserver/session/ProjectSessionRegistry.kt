package com.jetbrains.rdserver.session

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.jetbrains.rdserver.connection.ConnectionManager
import com.jetbrains.rdserver.connection.PortBinding
import com.jetbrains.rdserver.connection.RdConnector
import java.net.InetAddress
import java.net.URI
import java.util.concurrent.CompletableFuture
import java.util.UUID
import java.util.concurrent.CompletionStage

/** The project's session for clients: where they connect, once the project is registered on an address and port. */
@Service(Service.Level.PROJECT)
class ProjectSessionRegistry(private val project: Project) {
  private val serverUrl = CompletableFuture<URI>()
  private val sessionId = UUID.randomUUID().toString()

  /** The clients connected to the project's session. */
  val connectionManager: ConnectionManager = ConnectionManager()

  /** Takes clients on [host] and [port] (0: any free port) while the project is open. */
  fun register(host: String, port: Int) {
    val boundPort = RdConnector.instance.create()
      .connect(project.lifetime, connectionManager, InetAddress.getByName(host), PortBinding(port), true, true)
    serverUrl.complete(URI("tcp", null, host, boundPort, null, null, null))
  }

  /** The session's id, once the project is registered. */
  fun getSessionId(): String? = if (serverUrl.isDone) sessionId else null

  /** The session's registration with a lobby server: none, clients join by the session's own address. */
  fun getLobbySession(): LobbySession? = null

  /** The address clients connect to, once the project is registered. */
  fun getServerUrlFuture(): CompletionStage<URI> = serverUrl

  companion object {
    fun getInstance(project: Project): ProjectSessionRegistry = project.service()
  }
}
