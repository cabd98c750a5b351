// Stand-in of the protocol framework (outside code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.threading.SingleThreadScheduler

/** A scheduler off the protocol's thread, for work that may block; it stops when [lifetime] ends. */
fun createBackgroundScheduler(lifetime: Lifetime, name: String): IScheduler = SingleThreadScheduler(lifetime, name)
