package com.jetbrains.thinclient.connection.gate

import com.jetbrains.rd.platform.codeWithMe.D.d.G
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

/** Holds connection attempts back while the gate is closed for their kind. */
class ConnectionGate {
  private val closed = MutableStateFlow(emptySet<G>())

  /** Returns once the gate is open for [kind]. */
  suspend fun await(kind: G) {
    closed.first { kind !in it }
  }

  companion object {
    val instance: ConnectionGate = ConnectionGate()
  }
}
