/*
 * Reads and writes the connection idle timeout and the pings interval straight through
 * TimeoutSettings; this object holds no state of its own.
 */
package com.jetbrains.rd.platform.codeWithMe.connection.settings

import com.jetbrains.rd.platform.codeWithMe.settings.timeouts.TimeoutSettings
import kotlin.time.Duration

/** Getters and setters of the connection's timeouts, kept in [TimeoutSettings]. */
object ConnectionTimeouts {
  fun getConnectionIdleTimeout(): Duration = TimeoutSettings.connectionIdleTimeout

  /**
   * No check is made here: any duration, zero or negative included, is passed on.
   */
  fun setConnectionIdleTimeout(timeout: Duration) {
    TimeoutSettings.connectionIdleTimeout = timeout
  }

  fun getPingsInterval(): Duration = TimeoutSettings.pingsInterval

  fun setPingsInterval(interval: Duration) {
    TimeoutSettings.pingsInterval = interval
  }
}
