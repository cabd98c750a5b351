/*
 * Describes a named byte stream together with its connection state, and builds the log line for a
 * state change; a null old state prints as "Connection state changed: null -> CONNECTED".
 */
package com.jetbrains.rd.platform.codeWithMe.protocol.transport

import com.jetbrains.rd.platform.codeWithMe.protocol.ConnectionState
import com.jetbrains.rd.platform.codeWithMe.protocol.ConnectionStateProperty
import java.nio.channels.ByteChannel

/** A connected byte stream and the state of its connection. */
interface StreamTransport : NamedTransportEntity {
  val connected: ConnectionStateProperty
  val byteChannel: ByteChannel
}

fun connectionStateChangedToString(old: ConnectionState?, new: ConnectionState): String =
  "Connection state changed: $old -> $new"
