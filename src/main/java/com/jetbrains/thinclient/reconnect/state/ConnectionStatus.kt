package com.jetbrains.thinclient.reconnect.state

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.connection.state.ThinClientState

/** Where the reconnect loop reports the connection's state: its [receiver] hands each state to the client's state. */
object ConnectionStatus {
  val receiver: Receiver = Receiver()

  class Receiver {
    fun setState(state: ConnectionStateKind) = ThinClientState.updateConnectionState(state)
  }
}
