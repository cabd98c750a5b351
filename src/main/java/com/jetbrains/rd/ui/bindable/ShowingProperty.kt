/*
 * Exposes a component's on-screen showing state as a reactive property: each subscription adds its
 * own hierarchy listener, which updates the value when the showing state changes.
 */
package com.jetbrains.rd.ui.bindable

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import java.awt.Component
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener

/** Whether the component is showing on screen, told to the property's subscribers each time it changes. */
fun Component.showingProperty(): IPropertyView<Boolean> = ShowingProperty(this)

private class ShowingProperty(private val component: Component) : Property<Boolean>(component.isShowing) {
  override fun advise(lifetime: Lifetime, handler: (Boolean) -> Unit) {
    // Only hierarchy events whose flags include SHOWING_CHANGED reset the value; other hierarchy
    // changes are ignored.
    val listener = HierarchyListener { e ->
      if (e.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L) set(component.isShowing)
    }
    // The listener is added only while the lifetime is alive, and removed when it ends.
    lifetime.bracketIfAlive({ component.addHierarchyListener(listener) }, { component.removeHierarchyListener(listener) })
    super.advise(lifetime, handler)
  }
}
