// Stand-in of the protocol framework (outside code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.util.threading

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ExecutionOrder
import com.jetbrains.rd.util.reactive.IScheduler
import java.util.concurrent.Executors

/** Runs queued actions one after another on its own thread, which stops when [lifetime] ends. */
class SingleThreadScheduler(lifetime: Lifetime, name: String) : IScheduler {
  @Volatile
  private var thread: Thread? = null
  private val executor = Executors.newSingleThreadExecutor { runnable ->
    Thread(runnable, name).apply { isDaemon = true; thread = this }
  }

  init {
    lifetime.onTermination { executor.shutdownNow() }
  }

  override fun queue(action: () -> Unit) {
    executor.execute(action)
  }

  override val isActive: Boolean get() = Thread.currentThread() === thread
  override val executionOrder: ExecutionOrder get() = ExecutionOrder.Sequential
}
