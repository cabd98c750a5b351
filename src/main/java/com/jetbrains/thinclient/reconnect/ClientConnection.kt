package com.jetbrains.thinclient.reconnect

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.h.g
import com.intellij.platform.split.connection.h.n
import com.intellij.platform.split.connection.h.o
import com.intellij.platform.split.connection.h.s
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.connection.TransportProtocol
import com.jetbrains.thinclient.connection.ConnectionPing

/** A client's connection to its backend, across the wires that carry it, alive for [lifetime]. */
internal class ClientConnection(
  val lifetime: Lifetime,
  val session: ConnectionSession,
  val connectionParameters: ConnectionParameters,
  private val info: ConnectionInfo,
) {
  /** The round trips measured on the connection. */
  val pingTracker: ConnectionPing = ConnectionPing()

  /** The settings the connection was opened with. */
  fun connection(): ConnectionInfo = info

  fun statistics(): ConnectionPing = pingTracker
}

/** The client's session on its backend, named [name]; [u] gives the client's name, `u(wire)` attaches a wire. */
internal class ConnectionSession(val name: String, private val clientName: String, val clientId: ClientId) {
  /** The state of the wire under the session: idle until one is attached. */
  val state: Property<n> = Property(g)

  fun u(): String = clientName

  /** Attaches [wire]: the session is connected until the wire ends. */
  fun u(wire: TransportProtocol) {
    state.set(s)
    wire.lifetime.onTermination { state.set(o) }
  }
}

/** What the connection was opened with: the session's id, which [h] gives. */
internal class ConnectionParameters(private val sessionId: String) {
  fun h(): String = sessionId

  override fun toString(): String = "session $sessionId"
}
