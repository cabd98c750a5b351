package com.jetbrains.thinclient.reconnect

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.connection.state.ThinClientState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first

/** Watches the client's connection state while the loop reconnects to [target]: once it is terminated, the loop's [scope] ends. */
internal suspend fun ReconnectLoop.probeConnection(target: ConnectionInfo, scope: CoroutineScope) {
  val terminated = ThinClientState.session().connectionState().stateFlow().first { it is ConnectionStateKind.Terminated }
  scope.cancel("The reconnection to ${target.uri()} stopped: $terminated")
}
