package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The Swing components of one client session that stand behind a control sent to the client, by the control's
 * data id: the client names a component by that id (a popup's owner, a tree or table to place a hint at), and the
 * backend finds the component again. A component is kept while the lifetime it was stored for lives.
 */
class ConverterStorage(private val session: ClientAppSession) {
  private val components = ConcurrentHashMap<Int, Component>()
  private val ids: MutableMap<Component, Int> = Collections.synchronizedMap(WeakHashMap())

  /** Keeps [component] as the one behind [control] until [lifetime] ends, giving the control a data id if it has none. */
  fun storeComponent(component: Component, control: BeControl, lifetime: Lifetime) {
    val id = control.dataId.valueOrNull ?: nextId.incrementAndGet().also { control.dataId.set(it) }
    lifetime.bracketIfAlive({
      components[id] = component
      ids[component] = id
    }, {
      components.remove(id, component)
      ids.remove(component, id)
    })
  }

  fun tryGetComponentByDataId(dataId: Int): Component? = components[dataId]

  companion object {
    private val nextId = AtomicInteger()

    fun getInstance(session: ClientAppSession): ConverterStorage = session.getService(ConverterStorage::class.java)

    /** The data id under which [component] was sent to the client of [session], or null if it was not. */
    fun getComponentId(component: Component?, session: ClientAppSession): Int? =
      component?.let { getInstance(session).ids[it] }
  }
}
