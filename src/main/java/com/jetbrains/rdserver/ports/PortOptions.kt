package com.jetbrains.rdserver.ports

/** The port the unattended host takes for its clients (0: any free port). */
interface PortOption {
  val port: Int
}

/** The port given on the command line. */
data class FixedPort(override val port: Int) : PortOption

/** The port option under the name the unattended host's starter uses. */
typealias PortSpec = PortOption

/** The port options under the name the unattended host's starter uses. */
typealias Ports = PortOptions

object PortOptions {
  /** Any free port, which the system picks. */
  val DEFAULT: PortOption = object : PortOption {
    override val port: Int = 0
  }
}
