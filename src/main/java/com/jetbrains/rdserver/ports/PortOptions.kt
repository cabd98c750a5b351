package com.jetbrains.rdserver.ports

/** The port the unattended host takes for its clients (0: any free port). */
interface PortOption {
  val port: Int
}

/** The port given on the command line. */
data class FixedPort(override val port: Int) : PortOption

object PortOptions {
  /** Any free port, which the system picks. */
  val DEFAULT: PortOption = object : PortOption {
    override val port: Int = 0
  }
}
