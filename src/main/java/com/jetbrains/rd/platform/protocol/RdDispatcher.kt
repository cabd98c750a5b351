package com.jetbrains.rd.platform.protocol

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.threading.SingleThreadScheduler
import java.util.WeakHashMap

/** A protocol's scheduler, with a scheduler of its own that runs the protocol's background work in order, off the protocol thread. */
class RdDispatcher(scheduler: IScheduler) : IScheduler by scheduler {
  val backgroundScheduler: IScheduler by lazy { SingleThreadScheduler(Lifetime.Eternal, "Protocol background") }
}

private val dispatchers = WeakHashMap<IScheduler, RdDispatcher>()

/** The dispatcher of this protocol scheduler. */
val IScheduler.asRdDispatcher: RdDispatcher
  get() = this as? RdDispatcher ?: synchronized(dispatchers) { dispatchers.getOrPut(this) { RdDispatcher(this) } }
