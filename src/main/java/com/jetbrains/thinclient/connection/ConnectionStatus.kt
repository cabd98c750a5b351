package com.jetbrains.thinclient.connection

import com.jetbrains.rd.util.reactive.Property

/** What the transport measured of a connection: [downstream] in kilobytes a second, [rtt] in milliseconds. */
class ConnectionStatus(val downstream: Int, val rtt: Int, val transport: String)

/** The round trips measured on a connection, in milliseconds: straight and through the UI thread. */
class ConnectionPing {
  val pingDirect = Property(0)
  val pingUiThread = Property(0)
}
