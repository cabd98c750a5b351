/*
 * Holds one session state for the whole client; its connection state is a flow that
 * updateConnectionState sets, while setUri hands the link to the client lifetimes instead of
 * storing it.
 */
package com.jetbrains.thinclient.connection.state

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.session.lifetime.ClientLifetimes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.net.URI

/** The client's state: the link of its session and the state of its connection. */
object ThinClientState {
  private val session = SessionState()

  fun session(): SessionState = session

  fun setUri(uri: URI) {
    ClientLifetimes.getInstance().setSessionUri(uri)
  }

  fun updateConnectionState(state: ConnectionStateKind) {
    session.connectionState().state.value = state
  }

  class SessionState {
    private val connectionState = ConnectionState()

    fun connectionState(): ConnectionState = connectionState
  }

  class ConnectionState {
    /**
     * Starts at Connecting; internal, so only this module sets it, while others read stateFlow.
     */
    internal val state = MutableStateFlow<ConnectionStateKind>(ConnectionStateKind.Connecting)

    fun stateFlow(): StateFlow<ConnectionStateKind> = state
  }
}
