/*
 * Feeds two short flows through the connection filters. The change filter drops the retry
 * connection state and the termination filter drops NOT_TERMINATED. Each filter passes every other
 * value on to its downstream collector unchanged.
 */
package com.jetbrains.thinclient.reconnect

import com.intellij.platform.split.connection.state.ConnectionStates
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ReconnectFilterCollectorsTest {
  @Test
  fun `the filters drop the retry state and the not-terminated state, and pass on the rest`() = runBlocking {
    val changes = mutableListOf<Any>()
    flowOf<Any>(ConnectionStates.ConnectionStateRetry, "connected").collect(ChangeFilterCollector(FlowCollector { changes.add(it) }))
    assertEquals(listOf<Any>("connected"), changes)

    val terminations = mutableListOf<Any>()
    // Any value other than NOT_TERMINATED, here a string, reaches the list.
    flowOf<Any>(TerminationState.NOT_TERMINATED, "terminated").collect(TerminationFilterCollector(FlowCollector { terminations.add(it) }))
    assertEquals(listOf<Any>("terminated"), terminations)
  }
}
