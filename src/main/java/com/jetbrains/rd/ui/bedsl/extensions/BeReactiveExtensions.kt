package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ViewableList

/** Keeps [other] and this property equal while [lifetime] lasts: [other] takes this value now, then each takes the
 *  other's changes. */
fun <T> IProperty<T>.bind(lifetime: Lifetime, other: IProperty<T>) {
  other.set(value)
  change.advise(lifetime) { other.set(it) }
  other.change.advise(lifetime) { set(it) }
}

/** Tells [handler] of each element of the list, now and as it is added (with a lifetime that lasts while the element
 *  stays in the list) and removed (with no lifetime), while [lifetime] lasts. */
fun <T : Any> ViewableList<T>.view(lifetime: Lifetime, handler: (Lifetime?, Int, T, AddRemove) -> Unit) {
  val elementLifetimes = ArrayList<LifetimeDefinition>()
  lifetime.onTermination { elementLifetimes.forEach { it.terminate() } }
  adviseAddRemove(lifetime) { kind, index, element ->
    when (kind) {
      AddRemove.Add -> {
        val elementLifetime = lifetime.createNested()
        elementLifetimes.add(index, elementLifetime)
        handler(elementLifetime, index, element, kind)
      }
      AddRemove.Remove -> {
        elementLifetimes.removeAt(index).terminate()
        handler(null, index, element, kind)
      }
    }
  }
}
