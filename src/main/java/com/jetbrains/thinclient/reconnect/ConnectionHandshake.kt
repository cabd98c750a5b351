package com.jetbrains.thinclient.reconnect

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.connection.ConnectionFactory
import com.jetbrains.thinclient.connection.ConnectionType
import com.jetbrains.thinclient.connection.ProtocolConnection

/** Opens each connection that a client's session hands its handshake to. */
internal object ConnectionHandshake {
  /** Opens the connection [settings] describe, of [type] or else of the settings' own type, through the host's transport. */
  suspend fun connect(lifetime: Lifetime, settings: ConnectionInfo, type: ConnectionType?): ProtocolConnection =
    ConnectionFactory.connect(lifetime, settings, type ?: settings.RCType)
}
