package com.jetbrains.rd.platform.codeWithMe.portForwarding.socket

/** Where the listening socket of a forwarded port stands: not yet bound, bound to [Assigned.port], or failed. */
sealed class ServerSocketPortState {
  object NotAssigned : ServerSocketPortState()
  class Assigned(val port: Int) : ServerSocketPortState()
  class FailedToAssign(val reason: String) : ServerSocketPortState()
}
