package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.UUID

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

  /** The client's session on this backend, under the local user's name and the current client id. */
  val session: HostSession = HostSession(protocol.name, LocalUserSettings.userName, ClientId.current)

  val sessionKey: SessionKey = SessionKey(UUID.randomUUID().toString())
}
