package com.jetbrains.rd.platform.codeWithMe.network.turn.data

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.ice4j.TransportAddress

/**
 * A relayed address allocated on the TURN server for [lifetimeSeconds]; [lifetime] ends when the allocation is dropped.
 * The allocation needs a refresh once half of its granted time has passed.
 */
class AllocationInfo(val relayedAddress: TransportAddress, val lifetime: LifetimeDefinition, lifetimeSeconds: Int) {
  @Volatile
  private var refreshAtMillis = refreshTime(lifetimeSeconds)

  val isRefreshRequired: Boolean get() = System.currentTimeMillis() >= refreshAtMillis

  /** The server granted the allocation [lifetimeSeconds] more. */
  fun refreshed(lifetimeSeconds: Int) {
    refreshAtMillis = refreshTime(lifetimeSeconds)
  }

  private fun refreshTime(lifetimeSeconds: Int) = System.currentTimeMillis() + lifetimeSeconds * 1000L / 2
}
