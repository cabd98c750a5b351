package com.jetbrains.thinclient.connection

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.codeWithMe.model.codeWithMeConnectionExtModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.thinclient.getFrontendAppSessionOrNull
import com.jetbrains.thinclient.reconnect.connection.ConnectionResult

/** Hands out the session this client has with its host. */
class ClientSessionHolder {
  /** The current session; fails while the client is not connected. */
  fun currentSession(): ClientSession =
    ClientSession(getFrontendAppSessionOrNull() ?: throw IllegalStateException("The client is not connected"))

  companion object {
    val instance: ClientSessionHolder = ClientSessionHolder()
  }
}

/** One session of this client with its host, over the protocol of its connection, alive for [lifetime]. */
class ClientSession(private val appSession: ClientAppSession, val lifetime: Lifetime = Lifetime.Eternal) : ConnectionResult {
  /** Firing it tells the host that this client leaves the session. */
  fun leaveSessionSignal(): ISignal<Unit> = appSession.getProtocol().codeWithMeConnectionExtModel.leaveSession
}
