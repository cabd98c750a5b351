package com.jetbrains.thinclient.connection

/** How this client connects to its backend: the connection's type and its reconnect policy. */
class ConnectionSettings(val RCType: ConnectionType, val reconnect: ReconnectPolicy) {
  /** Failed attempts are retried [retries] times, or without end when [infinite]. */
  class ReconnectPolicy(val retries: Int, val infinite: Boolean)
}

/** The kind of connection a client opens to its backend. */
enum class ConnectionType {
  ReconnectableProtocolConnection,
}
