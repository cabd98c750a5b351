// Stand-in of the host's split-connection code (the host cannot be had here; the names are the host's own obfuscated
// ones): the handshake of a client with its backend over a new wire, which is the project's ClientHandshake under the
// host's name. Only the members the project calls.
package com.intellij.platform.split.connection.h.N

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.platform.codeWithMe.client.handshake.ClientHandshake
import com.jetbrains.rd.platform.codeWithMe.client.handshake.HandshakeRejected
import com.jetbrains.rd.util.reactive.IScheduler

/** The backend's answer to a handshake. */
sealed class HandshakeAnswer

/** The backend refused the client for [reason]. */
class Q(val reason: String) : HandshakeAnswer()

/** The backend took the client. */
class e : HandshakeAnswer()

object N {
  /** Offers [clientId] to the backend over [wire] through the client's handshake ([ClientHandshake]); null when the backend does not answer. */
  suspend fun u(clientId: ClientId, threading: IScheduler, wire: IProtocol): HandshakeAnswer? =
    when (val answer = ClientHandshake.perform(clientId, emptyMap(), wire)) {
      null -> null
      is HandshakeRejected -> Q(answer.reason)
      else -> e()
    }
}
