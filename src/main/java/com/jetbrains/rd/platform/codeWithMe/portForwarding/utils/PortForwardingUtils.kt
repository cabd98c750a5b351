package com.jetbrains.rd.platform.codeWithMe.portForwarding.utils

import com.jetbrains.codeWithMe.model.RdConnection
import com.jetbrains.codeWithMe.model.RdPortState
import com.jetbrains.codeWithMe.model.RdSocketAddress
import com.jetbrains.rd.util.reactive.IScheduler
import java.net.InetSocketAddress

/** The state of a port for the log: its socket state, address and error. */
fun RdPortState.readable(): String =
  socketState.name + (socketAddress?.let { " ${it.host}:${it.port}" } ?: "") + (errorDescription?.let { " ($it)" } ?: "")

fun RdSocketAddress.toSocketAddress(): InetSocketAddress = InetSocketAddress(host, port)

fun InetSocketAddress.toRdSocketAddress(): RdSocketAddress = RdSocketAddress(address.hostAddress, port)

/** Runs every handler of the connection's signals on [scheduler]. */
fun RdConnection.setScheduler(scheduler: IScheduler) {
  listOf(toServerSocket, toDestinationSocket, destinationSocketInputShutdown, destinationSocketOutputShutdown,
         acceptedConnectionSocketInputShutdown, acceptedConnectionSocketOutputShutdown, ready).forEach { it.scheduler = scheduler }
}

@set:JvmName("assignScheduler")
var RdConnection.scheduler: IScheduler?
  get() = ready.scheduler
  set(value) {
    if (value != null) setScheduler(value)
  }
