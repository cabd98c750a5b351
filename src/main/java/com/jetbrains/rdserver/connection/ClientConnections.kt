package com.jetbrains.rdserver.connection

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.platform.codeWithMe.D.g
import java.util.concurrent.ConcurrentHashMap

/** The connections of the clients that joined a session, by client. */
class ClientConnections : ConcurrentHashMap<ClientId, ClientConnection>() {
  /** The connection of [clientId]; fails for a client that is not connected. */
  fun D(clientId: ClientId): ClientConnection = get(clientId) ?: throw NoSuchElementException("client $clientId is not connected")
}

/** One client's connection: the protocol it speaks over its wire. */
class ClientConnection(private val protocol: ClientProtocol) {
  fun D(): ClientProtocol = protocol
}

/** The protocol of one client's connection, over the client's wire. */
class ClientProtocol(private val wire: g) {
  fun D(): g = wire
}

/** What the backend knows of a client that connected. */
class ClientInfo(private val anonymizedInstallId: String) {
  fun getAnonymizedInstallId(): String = anonymizedInstallId
}
