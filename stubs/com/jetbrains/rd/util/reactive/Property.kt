// Stand-in of the protocol framework (outside code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes

/** Views a source: each new value gets a lifetime that ends when the next value comes or [lifetime] ends. */
internal fun <T> viewSource(source: ISource<T>, lifetime: Lifetime, handler: (Lifetime, T) -> Unit) {
  if (!lifetime.isAlive) return
  val lifetimes = SequentialLifetimes(lifetime)
  source.advise(lifetime) { value -> handler(lifetimes.next(), value) }
}

/** A value that is always set; a change is signalled only when the new value differs. */
open class Property<T>(defaultValue: T) : IProperty<T> {
  override val change = Signal<T>()

  @Volatile
  private var myValue: T = defaultValue

  override var value: T
    get() = myValue
    set(newValue) = set(newValue)

  override fun set(newValue: T) {
    if (myValue == newValue) return
    myValue = newValue
    change.fire(newValue)
  }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    change.advise(lifetime, handler)
    handler(myValue)
  }

  override fun view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) = viewSource(this, lifetime, handler)

  override fun toString(): String = "Property($myValue)"
}

/** A value that may not be set yet; a change is signalled only when the new value differs. */
open class OptProperty<T : Any>() : IOptProperty<T> {
  constructor(defaultValue: T) : this() { set(defaultValue) }

  override val change = Signal<T>()

  @Volatile
  private var myValue: T? = null

  override val valueOrNull: T? get() = myValue

  override fun set(newValue: T) {
    if (myValue == newValue) return
    myValue = newValue
    change.fire(newValue)
  }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    change.advise(lifetime, handler)
    myValue?.let(handler)
  }

  override fun view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) = viewSource(this, lifetime, handler)

  override fun toString(): String = "OptProperty($myValue)"
}
