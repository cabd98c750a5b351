// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.layout

import javax.swing.AbstractButton
import javax.swing.JComponent
import javax.swing.text.JTextComponent

/** A condition on the state of components, telling its listeners when it changes. */
abstract class ComponentPredicate : () -> Boolean {
  abstract fun addListener(listener: (Boolean) -> Unit)
}

/** Holds while the button is selected. */
val AbstractButton.selected: ComponentPredicate
  get() = object : ComponentPredicate() {
    override fun invoke(): Boolean = isSelected
    override fun addListener(listener: (Boolean) -> Unit) {
      addChangeListener { listener(isSelected) }
    }
  }

/** Receives the problems a check finds in a component's value. */
class ValidationInfoBuilder(val component: JComponent) {
  fun error(message: String): com.intellij.openapi.ui.ValidationInfo = com.intellij.openapi.ui.ValidationInfo(message, component)
  fun warning(message: String): com.intellij.openapi.ui.ValidationInfo = error(message).asWarning()
}

/** Binds the text of the field to the setting. */
fun <T : JTextComponent> CellBuilder<T>.withTextBinding(modelBinding: PropertyBinding<String>): CellBuilder<T> =
  withBinding({ it.text }, { field, value -> field.text = value }, modelBinding)

/** Every component of the row is enabled only while the predicate holds. */
fun Row.enableIf(predicate: ComponentPredicate): Row {
  fun apply(component: java.awt.Component, enabled: Boolean) {
    component.isEnabled = enabled
    if (component is java.awt.Container) component.components.forEach { apply(it, enabled) }
  }
  apply(component, predicate())
  predicate.addListener { apply(component, it) }
  return this
}
