package com.jetbrains.thinclient.connection

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.Lifetime

/** Starts what carries a connection of the given type to the backend, alive for [lifetime], and hands back its protocol. */
fun interface ProcessFactory {
  suspend fun start(lifetime: Lifetime, type: ConnectionType, settings: ConnectionSettings): IProtocol
}
