package com.jetbrains.rd.platform.codeWithMe.settings.timeouts

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** The connection's timeouts, as the connection widget sets them for this run of the IDE. */
object TimeoutSettings {
  /** A connection that has received nothing for this long is dropped. */
  @Volatile
  var connectionIdleTimeout: Duration = 30.seconds

  /** The time between two pings. */
  @Volatile
  var pingsInterval: Duration = 1.seconds

  /** How long a replaced transport is kept before its lifetime ends. */
  @Volatile
  var transportLifetimeTerminationDelay: Duration = 10.seconds
}
