/*
 * Keeps an atomic count of connected guests, raised by guestConnected and lowered by
 * guestDisconnected.
 */
package com.jetbrains.rdserver.statistics

import com.intellij.openapi.components.Service
import java.util.concurrent.atomic.AtomicInteger

/** Counts the guests connected to the project's session. */
@Service(Service.Level.PROJECT)
class CwmSessionStatisticsManager {
  private val guests = AtomicInteger()

  val currentGuestsCount: Int get() = guests.get()

  fun guestConnected() {
    guests.incrementAndGet()
  }

  fun guestDisconnected() {
    // A disconnect at 0 leaves the count at 0 rather than going negative.
    guests.updateAndGet { maxOf(it - 1, 0) }
  }
}
