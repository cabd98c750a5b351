package com.jetbrains.rd.platform.codeWithMe.comms.state

/** The state of the client's connection to its backend. */
sealed interface ConnectionStateKind {
  data object Connecting : ConnectionStateKind

  data object Connected : ConnectionStateKind

  /** The connection ended: the client exits with [exitCode] and tells the user [message]. */
  data class Terminated(val exitCode: Int, val message: String) : ConnectionStateKind
}
