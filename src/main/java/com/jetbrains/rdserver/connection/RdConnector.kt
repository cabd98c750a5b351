package com.jetbrains.rdserver.connection

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.platform.codeWithMe.D.F.F.A
import com.jetbrains.rd.util.lifetime.Lifetime
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/** The port a connector listens on (0: any free port). */
data class PortBinding(val port: Int)

/** The connections of the clients that reached the host, each kept until its connector's lifetime ends. */
class ConnectionManager {
  private val connections = CopyOnWriteArrayList<Socket>()

  /** The sockets of the clients that connected (under another JVM name than [getClientConnections]). */
  @get:JvmName("getClientSockets")
  val clientConnections: List<Socket> get() = connections

  private val clients = ClientConnections()
  private val clientInfos = ConcurrentHashMap<A, ClientInfo>()

  /** The connections of the clients whose handshake is done, by client (the protocol's handshake fills them). */
  fun getClientConnections(): ClientConnections = clients

  /** What is known of the client whose wire runs over [transportInfo]; fails for a client the handshake did not tell of. */
  fun getClientInfo(transportInfo: A): ClientInfo =
    clientInfos[transportInfo] ?: throw NoSuchElementException("no client over ${transportInfo.D()}")

  fun accept(lifetime: Lifetime, socket: Socket) {
    val registered = lifetime.onTerminationIfAlive {
      synchronized(connections) { connections -= socket }
      socket.close()
    }
    // Added under the lock the termination takes, so a lifetime that ends meanwhile still drops it
    synchronized(connections) { if (registered && lifetime.isAlive) connections += socket else socket.close() }
  }
}

/** Listens for clients on an address and port and hands each one that connects to a connection manager. */
class RdConnector {
  fun create(): RdConnector = RdConnector()

  /**
   * Listens on [address] (every address when null) and [binding]'s port for as long as [lifetime] lives, and answers the
   * port it took. With [acceptMany] it takes every client, else the first only; with [daemon] its thread does not keep
   * the process alive.
   */
  fun connect(lifetime: Lifetime, connectionManager: ConnectionManager, address: InetAddress?, binding: PortBinding,
              acceptMany: Boolean, daemon: Boolean): Int {
    val server = ServerSocket()
    server.bind(InetSocketAddress(address, binding.port))
    lifetime.onTermination { server.close() }
    thread(isDaemon = daemon, name = "RdConnector ${server.localPort}") {
      try {
        do {
          connectionManager.accept(lifetime, server.accept())
        }
        while (acceptMany)
      }
      catch (e: IOException) {
        if (!server.isClosed) LOG.warn(e)
      }
    }
    return server.localPort
  }

  companion object {
    private val LOG = logger<RdConnector>()

    val instance: RdConnector = RdConnector()
  }
}
