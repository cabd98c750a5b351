package com.jetbrains.rdserver.portForwarding.remoteDev.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.OptProperty

object PortForwardingTabUtils {
  /** A value folded from the set values of [properties], recomputed whenever one of them changes. */
  fun <T : Any, R : Any> fold(properties: List<IOptPropertyView<T>>, lifetime: Lifetime, initial: R, operation: (R, T) -> R): IOptPropertyView<R> {
    val result = OptProperty(initial)
    val update = { result.set(properties.mapNotNull { it.valueOrNull }.fold(initial, operation)) }
    properties.forEach { property -> property.advise(lifetime) { update() } }
    update()
    return result
  }
}
