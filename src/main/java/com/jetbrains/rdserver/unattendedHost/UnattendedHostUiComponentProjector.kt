package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The backend components that the projector shows the controller, by id: each stays registered while its lifetime
 * lasts. [Projected.placeholder] stands in the component's place, [Projected.fosterParent] gives its data context.
 */
@Service(Service.Level.APP)
class UnattendedHostUiComponentProjector {
  class Projected(val component: Component, val placeholder: Component?, val fosterParent: Component?)

  private val counter = AtomicInteger()
  private val components = ConcurrentHashMap<Int, Projected>()

  fun registerComponentForProjector(lifetime: Lifetime, component: Component, placeholderComponent: Component?, fosterParent: Component?): Int {
    val id = counter.incrementAndGet()
    lifetime.bracketIfAlive({ components[id] = Projected(component, placeholderComponent, fosterParent) }, { components.remove(id) })
    return id
  }

  companion object {
    val instance: UnattendedHostUiComponentProjector
      get() = service()
  }
}
