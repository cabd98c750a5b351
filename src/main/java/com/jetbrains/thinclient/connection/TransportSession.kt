package com.jetbrains.thinclient.connection

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.errors.ConnectionException

/** The transport of one connection, alive for [lifetime]: it carries the first protocol its connection lists. */
class TransportSession(private val lifetime: Lifetime) {
  @Volatile
  private var protocols: List<IProtocol> = emptyList()

  fun setList(protocols: List<IProtocol>) {
    this.protocols = protocols
  }

  /** The same as [setList] and [run], under the names the reconnect manager calls (`h/u/u/M` is this class there). */
  fun u(protocols: List<IProtocol>) = setList(protocols)

  fun u(lifetime: Lifetime): TransportProtocol = run(lifetime)

  /** Opens the transport for [lifetime] and gives its protocol. */
  fun run(lifetime: Lifetime): TransportProtocol {
    val protocol = protocols.firstOrNull() ?: throw ConnectionException("The connection offers no protocol")
    val transport = lifetime.createNested()
    this.lifetime.onTermination { transport.terminate() }
    return TransportProtocol(protocol, transport)
  }
}

/** A protocol carried by a transport, alive for the transport's [lifetime]; closing its [connection] ends it. */
class TransportProtocol(protocol: IProtocol, val lifetime: LifetimeDefinition) : IProtocol by protocol {
  val connection: AutoCloseable = AutoCloseable { lifetime.terminate() }

  /** Its connection, whose `z()` closes it, under the reconnect manager's names. */
  fun u(): Closer = Closer(lifetime)

  class Closer(private val lifetime: LifetimeDefinition) {
    fun z() = lifetime.terminate()
  }
}

/** Opens the connections of a client session through the transport the host hands in. */
object ConnectionFactory {
  suspend fun connect(lifetime: Lifetime, settings: ConnectionSettings, protocolType: ConnectionType): ProtocolConnection {
    val factory = ConnectionFlows.PROCESS_FACTORY_EP.extensionList.firstOrNull()
                  ?: throw ConnectionException("No transport to the backend is installed")
    return ProtocolConnection(listOf(factory.start(lifetime, protocolType, settings)))
  }
}

/** An opened connection: the protocols it carries, the main one first. */
class ProtocolConnection(private val protocols: List<IProtocol>) {
  fun list(): List<IProtocol> = protocols

  fun u(): List<IProtocol> = protocols
}
