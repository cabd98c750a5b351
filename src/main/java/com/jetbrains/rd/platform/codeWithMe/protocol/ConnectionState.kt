package com.jetbrains.rd.platform.codeWithMe.protocol

import com.jetbrains.rd.util.reactive.Property

/** The state of a transport's connection; CLOSED and FAULTED are terminal. */
sealed class ConnectionState(val isTerminal: Boolean) {
  object CONNECTING : ConnectionState(false) { override fun toString() = "CONNECTING" }
  object CONNECTED : ConnectionState(false) { override fun toString() = "CONNECTED" }
  object CLOSED : ConnectionState(true) { override fun toString() = "CLOSED" }
  data class FAULTED(val error: Throwable) : ConnectionState(true)
}

class ConnectionStateProperty : Property<ConnectionState>(ConnectionState.CONNECTING) {
  /** Sets the state unless a terminal state was already reached; returns whether it was set. */
  @Synchronized
  fun setIfNotTerminal(state: ConnectionState): Boolean {
    if (value.isTerminal) return false
    set(state)
    return true
  }
}
