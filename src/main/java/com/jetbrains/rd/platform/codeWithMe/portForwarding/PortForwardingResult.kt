/*
 * Each failure case carries the port number it concerns; a port outside the allowed range also
 * carries that range.
 */
package com.jetbrains.rd.platform.codeWithMe.portForwarding

/**
 * Why a port cannot be forwarded.
 */
sealed class PortForwardingResult {
  data class PortOutOfValidRange(val portNumber: Int, val validRange: IntRange) : PortForwardingResult()

  data class PortAlreadyForwarded(val portNumber: Int) : PortForwardingResult()

  data class CyclicForwardingError(val portNumber: Int) : PortForwardingResult()
}
