package com.jetbrains.thinclient.connection

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * The backend this client reached: the protocol of the connection, alive for the connection's [lifetime], with what
 * the transport measured of it (nothing yet unless it tells).
 */
class ClientHost(
  val lifetime: Lifetime,
  val protocol: IProtocol,
  val connectionStatus: ConnectionStatus = ConnectionStatus(0, 0, protocol.name),
) {
  val connectionPing: ConnectionPing = ConnectionPing()
}
