// Stand-in of the host's split-connection code (the host cannot be had here; the names are the host's own obfuscated
// ones): the handshake of a client with its backend over a new wire. Only the members the project calls.
package com.intellij.platform.split.connection.h.N

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.IScheduler
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.seconds

/** The backend's answer to a handshake. */
sealed class HandshakeAnswer

/** The backend refused the client for [reason]. */
class Q(val reason: String) : HandshakeAnswer()

/** The backend took the client. */
class e : HandshakeAnswer()

/** The handshake call on a wire's protocol: the backend answers null when it takes the client, else why it refuses. */
class HandshakeCall {
  val call = RdCall<String, String?>()
}

object N {
  /** Offers [clientId] to the backend over [wire]; null when the backend does not answer. */
  suspend fun u(clientId: ClientId, threading: IScheduler, wire: IProtocol): HandshakeAnswer? {
    val model = wire.getOrCreateExtension(HandshakeCall::class) { HandshakeCall() }
    val answer = withTimeoutOrNull(30.seconds) { runCatching { model.call.startSuspending(clientId.value) } } ?: return null
    return answer.fold({ reason -> if (reason == null) e() else Q(reason) }, { null })
  }
}
