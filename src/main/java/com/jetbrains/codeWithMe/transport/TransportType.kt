/*
 * Three transports, each paired with the display name that presentableName returns.
 */
package com.jetbrains.codeWithMe.transport

enum class TransportType(private val presentableName: String) {
  SOCKET("Socket"),
  QUIC("QUIC"),
  TURN("TURN");

  fun presentableName(): String = presentableName
}
