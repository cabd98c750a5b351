package com.jetbrains.rd.platform.codeWithMe.protocol.transport

/** A transport part with a name for logs. */
interface NamedTransportEntity {
  val name: String
}
