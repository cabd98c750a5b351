package com.jetbrains.rdserver.portForwarding

/**
 * The limits of port forwarding.
 */
object PortForwardingConfiguration {
  /** The port numbers that may be forwarded. */
  val validPortsRange: IntRange = 1..65535
}
