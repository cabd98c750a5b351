// Stand-in of the protocol framework (outside code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.base.RdReactiveBase
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

/** A property shared over the protocol: [set] is this side's change, [receive] a value that the other side sent. */
class RdProperty<T>(defaultValue: T) : RdReactiveBase(), IProperty<T> {
  private val property = Property(defaultValue)

  override val change get() = property.change

  override var value: T
    get() = property.value
    set(newValue) = set(newValue)

  override fun set(newValue: T) {
    isLocalChange = true
    try {
      property.set(newValue)
    } finally {
      isLocalChange = false
    }
  }

  fun receive(newValue: T) = property.set(newValue)

  override fun advise(lifetime: com.jetbrains.rd.util.lifetime.Lifetime, handler: (T) -> Unit) = property.advise(lifetime, handler)

  override fun view(lifetime: com.jetbrains.rd.util.lifetime.Lifetime, handler: (com.jetbrains.rd.util.lifetime.Lifetime, T) -> Unit) =
    property.view(lifetime, handler)
}
