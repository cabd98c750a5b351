// Stand-in of the protocol framework (outside code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CopyOnWriteArrayList

/** Calls each handler whose lifetime is alive, in the order they subscribed. */
open class Signal<T> : ISignal<T> {
  private val handlers = CopyOnWriteArrayList<(T) -> Unit>()

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    val subscription: (T) -> Unit = { value -> if (lifetime.isAlive) handler(value) }
    if (lifetime.onTerminationIfAlive { handlers.remove(subscription) }) handlers.add(subscription)
  }

  override fun fire(value: T) {
    for (handler in handlers) handler(value)
  }

  val hasSubscribers: Boolean get() = handlers.isNotEmpty()

  companion object {
    fun <T> create(): Signal<T> = Signal()
    fun void(): VoidSignal = VoidSignal()
  }
}

class VoidSignal : Signal<Unit>(), IVoidSignal

fun ISignal<Unit>.fire() = fire(Unit)
