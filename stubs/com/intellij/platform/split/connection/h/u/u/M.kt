// Stand-in of the host's split-connection code (the host cannot be had here; the names are the host's own obfuscated
// ones): the transport under a client's session. Only the members the project calls.
package com.intellij.platform.split.connection.h.u.u

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** The transport of one connection, alive for [lifetime]: it carries the first protocol its connection lists. */
class M(private val lifetime: Lifetime) {
  @Volatile
  private var protocols: List<IProtocol> = emptyList()

  /** Takes the protocols a connection carries. */
  fun u(protocols: List<IProtocol>) {
    this.protocols = protocols
  }

  /** Opens the wire for [lifetime], over the connection's first protocol. */
  fun u(lifetime: Lifetime): Wire {
    val protocol = protocols.firstOrNull() ?: throw IllegalStateException("The connection offers no protocol")
    val wire = lifetime.createNested()
    this.lifetime.onTermination { wire.terminate() }
    return Wire(protocol, wire)
  }
}

/** A protocol carried by the transport, alive for [lifetime]; `u().z()` closes it. */
class Wire(protocol: IProtocol, val lifetime: LifetimeDefinition) : IProtocol by protocol {
  fun u(): Closer = Closer(lifetime)

  class Closer(private val lifetime: LifetimeDefinition) {
    fun z() = lifetime.terminate()
  }
}
