package com.jetbrains.rd.platform.codeWithMe.wire

import java.util.concurrent.atomic.AtomicLong
import kotlin.time.Duration

/** The traffic a protocol wire has counted, and the delay its pings are held for. */
class WireStatsSource {
  private val pingDelay = PingDelay()

  val sentBytes = AtomicLong()
  val receivedBytes = AtomicLong()

  fun getPingDelay(): PingDelay = pingDelay
}

/** A delay the wire holds each of its pings for, to try the connection with a slower network. */
class PingDelay {
  @Volatile
  var delay: Duration = Duration.ZERO
    private set

  fun applyDelay(delay: Duration) {
    this.delay = delay
  }
}
