// Stand-in of the protocol framework (outside code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.reactive.Signal

/** A signal shared over the protocol; once a [scheduler] is set, handlers run on it. */
class RdSignal<T> : Signal<T>() {
  @Volatile
  var scheduler: IScheduler? = null

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    super.advise(lifetime) { value -> scheduler?.queue { handler(value) } ?: handler(value) }
  }
}
