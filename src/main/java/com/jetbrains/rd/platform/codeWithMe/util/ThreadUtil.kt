package com.jetbrains.rd.platform.codeWithMe.util

object ThreadUtil {
  private const val JOIN_TIMEOUT_MS = 5_000L

  /** Interrupts the thread and waits a bounded time for it to end; never joins the calling thread itself. */
  fun gracefullyJoinThread(thread: Thread) {
    if (thread === Thread.currentThread()) return
    thread.interrupt()
    thread.join(JOIN_TIMEOUT_MS)
  }
}
