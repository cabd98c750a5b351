// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide

import java.util.concurrent.atomic.AtomicInteger

/** Counts the user's activity, so that actions update their state. */
class ActivityTracker {
  private val count = AtomicInteger()

  fun inc() {
    count.incrementAndGet()
  }

  companion object {
    private val instance = ActivityTracker()

    @JvmStatic
    fun getInstance(): ActivityTracker = instance
  }
}
