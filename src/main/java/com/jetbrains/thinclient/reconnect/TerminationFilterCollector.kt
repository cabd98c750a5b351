/*
 * Decorates a downstream collector so each emitted value except the not-terminated state is passed
 * on, in order.
 */
package com.jetbrains.thinclient.reconnect

import kotlinx.coroutines.flow.FlowCollector

class TerminationFilterCollector<T>(
  private val downstream: FlowCollector<T>
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    ReconnectStrings.strings()
    if (value != TerminationState.NOT_TERMINATED)
      downstream.emit(value)
  }
}
