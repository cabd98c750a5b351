// Stand-in of the protocol framework (outside code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.util.threading

import com.jetbrains.rd.util.lifetime.Lifetime
import java.time.Duration

object SpinWait {
  /** Waits until [condition] holds, [timeout] passes or [lifetime] ends; tells whether the condition holds. */
  fun spinUntil(lifetime: Lifetime, timeout: Duration, condition: () -> Boolean): Boolean {
    val deadline = System.nanoTime() + timeout.toNanos()
    while (!condition()) {
      if (!lifetime.isAlive || System.nanoTime() >= deadline) return condition()
      Thread.sleep(1)
    }
    return true
  }
}
