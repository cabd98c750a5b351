/*
 * Walks a Lux window's component tree depth-first and asks the binders about each Swing component,
 * in list order. The first binder that answers ACCEPT_SKIP_SUBTREE binds the component, and the
 * resulting local component is added to the adapter. That component's children are then not
 * visited.
 */
package com.jetbrains.rdserver.lux.local

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import java.awt.Component
import java.awt.Container
import javax.swing.JComponent

// Binds the components of a Lux window that a local binder accepts, once the window is bound to a connection
object LuxBackendLocalBindingManager {
  fun bindLocalComponentsIfNeeded(lifetime: Lifetime, adapter: LuxComponentAdapter) {
    val binders = LuxBackendLocalBinder.EP_NAME.extensionList
    // With no binders registered, the tree is not walked at all.
    if (binders.isEmpty()) return
    bindTree(lifetime, adapter.window, adapter, binders)
  }

  private fun bindTree(lifetime: Lifetime, component: Component, adapter: LuxComponentAdapter, binders: List<LuxBackendLocalBinder>) {
    if (component is JComponent) {
      val binder = binders.firstOrNull { it.accept(component, adapter) == LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE }
      if (binder != null) {
        // A null binding skips this component and its subtree as well; no later binder is tried.
        val info = binder.bind(lifetime, component, adapter) ?: return
        adapter.addLocalComponent(lifetime, info.localComponent)
        return
      }
    }
    // Only containers that no binder took are descended into.
    if (component is Container) component.components.forEach { bindTree(lifetime, it, adapter, binders) }
  }
}
