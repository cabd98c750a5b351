/*
 * Decorates a downstream collector, passing emitted values through in order while suppressing the
 * retry connection state.
 */
package com.jetbrains.thinclient.reconnect

import com.intellij.platform.split.connection.state.ConnectionStates
import kotlinx.coroutines.flow.FlowCollector

class ChangeFilterCollector<T>(
  private val downstream: FlowCollector<T>,
) : FlowCollector<T> {
  // Forwards every value except the retry state.
  override suspend fun emit(value: T) {
    ReconnectStrings.strings()
    // The check uses equals, so any value equal to the retry state is dropped.
    if (value != ConnectionStates.ConnectionStateRetry)
      downstream.emit(value)
  }
}
