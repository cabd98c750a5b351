package com.jetbrains.rd.platform.codeWithMe.client.handshake

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.seconds

/** What a client offers the backend when it joins: its id and parameters (such as its version). */
class HandshakeRequest(val clientId: String, val parameters: Map<String, String>)

/** The handshake of a client with the backend, bound to the connection's protocol; the backend answers the call. */
class ClientHandshakeModel {
  /** Answers null when the backend accepts the client, else the reason it refuses. */
  val handshake = RdCall<HandshakeRequest, String?>()
}

/** The backend's answer to a client's handshake. */
open class HandshakeResult

class HandshakeAccepted : HandshakeResult()

class HandshakeRejected(val reason: String) : HandshakeResult()

object ClientHandshake {
  private val timeout = 30.seconds

  /** Offers [clientId] and [parameters] to the backend over [protocol]; null when the backend does not answer. */
  suspend fun perform(clientId: ClientId, parameters: Map<String, String>, protocol: IProtocol): HandshakeResult? {
    val model = protocol.getOrCreateExtension(ClientHandshakeModel::class) { ClientHandshakeModel() }
    val answer = withTimeoutOrNull(timeout) {
      runCatching { model.handshake.startSuspending(HandshakeRequest(clientId.value, parameters)) }
    } ?: return null
    return answer.fold({ reason -> if (reason == null) HandshakeAccepted() else HandshakeRejected(reason) }, { null })
  }
}
