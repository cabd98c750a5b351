package com.jetbrains.thinclient.connection

import java.net.URI

/** How this client connects to its backend: the connection's type, its reconnect policy and the backend's address. */
class ConnectionSettings(val RCType: ConnectionType, val reconnect: ReconnectPolicy, val url: URI? = null) {
  /** A link's connection to the backend at [url], reconnected without end. */
  constructor(url: URI) : this(ConnectionType.ReconnectableProtocolConnection, ReconnectPolicy(0, true), url)

  fun uri(): URI? = url

  /** Failed attempts are retried [retries] times, or without end when [infinite]. */
  class ReconnectPolicy(val retries: Int, val infinite: Boolean)
}

/** The kind of connection a client opens to its backend. */
enum class ConnectionType {
  ReconnectableProtocolConnection,
}
