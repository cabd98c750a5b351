// Stand-in of the protocol framework (outside code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.util.threading

import com.jetbrains.rd.util.reactive.ExecutionOrder
import com.jetbrains.rd.util.reactive.IScheduler
import java.util.concurrent.Executor

/** A scheduler that queues its actions to this executor; it is active on the thread running one of them. */
fun Executor.asRdScheduler(executionOrder: ExecutionOrder): IScheduler {
  val executor = this
  val running = ThreadLocal.withInitial { false }
  return object : IScheduler {
    override fun queue(action: () -> Unit) = executor.execute {
      running.set(true)
      try {
        action()
      }
      finally {
        running.set(false)
      }
    }

    override val isActive: Boolean get() = running.get()
    override val executionOrder: ExecutionOrder get() = executionOrder
  }
}
