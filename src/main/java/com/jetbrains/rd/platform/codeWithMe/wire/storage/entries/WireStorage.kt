package com.jetbrains.rd.platform.codeWithMe.wire.storage.entries

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.platform.codeWithMe.wire.WireStatsSource
import com.jetbrains.rd.platform.codeWithMe.wire.EstablishedState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView

/** The protocol wires of a session's clients, by client id; the side that runs the connections keeps it. */
interface WireStorage {
  fun findWire(clientId: ClientId): WireEntry?

  fun getAllWires(): Collection<WireEntry>

  /** The statistics of the wire of [clientId], if it has a wire that keeps them. */
  fun findStatsSource(clientId: ClientId): WireStatsSource? = findWire(clientId)?.getConnection()?.getWire()?.getStatsSource()

  /** The entry of [clientId]'s session: it lives as long as that session does. */
  fun findClientSession(clientId: ClientId): WireEntry? = findWire(clientId)
}

/** A client's entry in the [WireStorage], alive while the client's session is. */
interface WireEntry {
  val lifetime: Lifetime

  fun getConnection(): WireConnection
}

/** The connection of a client, with the wire the protocol runs over. */
interface WireConnection {
  fun getWire(): StatefulWire
}

/** A protocol wire that tells whether it is connected, how far it is in setting up, and its statistics. */
interface StatefulWire {
  val connected: IPropertyView<Boolean>

  fun getStateSource(): IPropertyView<EstablishedState>

  fun getStatsSource(): WireStatsSource?
}
