// Stand-in of a protocol model of the host (generated code that cannot be had here): only the members the project calls.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.ViewableList

class RdSocketAddress(val host: String, val port: Int)

enum class SocketState { LISTENING, CLOSED, ERROR }

enum class PortStrategy { REASSIGN_WHEN_BUSY, ERROR_WHEN_BUSY }

class RdPortState(val socketState: SocketState, val socketAddress: RdSocketAddress?, val errorDescription: String?)

/** A chunk of forwarded traffic and its number in the connection. */
class DebugTrafficInfo(val counter: Int, val bytes: ByteArray)

/** One forwarded connection: the traffic and shutdowns of the accepting side and of the destination side. */
class RdConnection(val connectionId: String, val clientInitiatedPortNumber: Int) {
  val toServerSocket = RdSignal<DebugTrafficInfo>()
  val toDestinationSocket = RdSignal<DebugTrafficInfo>()
  val destinationSocketInputShutdown = RdSignal<Unit>()
  val destinationSocketOutputShutdown = RdSignal<Unit>()
  val acceptedConnectionSocketInputShutdown = RdSignal<Unit>()
  val acceptedConnectionSocketOutputShutdown = RdSignal<Unit>()
  val ready = RdSignal<Unit>()
}

/** A forwarded port: its number, how to bind it, its listening state and its open connections. */
class RdForwardedPort(
  val portNumber: Int,
  val portStrategy: PortStrategy,
  val desiredSocketAddress: RdSocketAddress?,
) {
  val rdPortState: IOptProperty<RdPortState> = OptProperty()
  val connections = ViewableList<RdConnection>()
}

/** The timestamp of the port-forwarding suggestion an action runs on. */
data class SuggestionTimestampModel(val suggestionId: java.util.UUID)
