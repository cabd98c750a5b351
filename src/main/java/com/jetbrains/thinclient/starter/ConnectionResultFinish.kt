package com.jetbrains.thinclient.starter

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.connection.ErrorCode
import com.jetbrains.thinclient.connection.state.ThinClientState
import com.jetbrains.thinclient.reconnect.connection.ConnectionResult
import com.jetbrains.thinclient.reconnect.connection.IncompatibleBuild

/** Ends the client's start with the connection flow's result (a failed flow the starter ends itself). */
internal fun ConnectionResult.finish() {
  ThinClientState.updateConnectionState(when (this) {
    is IncompatibleBuild -> ConnectionStateKind.Terminated(ErrorCode.FAILED_CONNECT.exitCode,
                                                           "The backend's build $hostBuild does not match the client's $clientBuild")
    else -> ConnectionStateKind.Connected
  })
}
