package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.Property

/** The client's session on its backend; it outlives each connection, whose protocol is attached while it lasts. */
class HostSession(val name: String, val clientName: String, val clientId: ClientId) {
  /** True while no connection's protocol is attached. */
  val disconnected = Property(true)

  @Volatile
  var protocol: IProtocol? = null
    private set

  /** Attaches the connection's [protocol] until its transport ends. */
  fun attach(protocol: TransportProtocol) {
    this.protocol = protocol
    disconnected.set(false)
    protocol.lifetime.onTermination { disconnected.set(true) }
  }

  fun detach() {
    protocol = null
    disconnected.set(true)
  }
}

/** The key the backend knows a client session by. */
class SessionKey(val key: String)
