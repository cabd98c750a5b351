package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IViewableList

/** The controls of type [type] inside this one, depth first. */
fun <T : BeControl> BeControl.descendantsOfType(type: Class<T>): Sequence<T> = descendants().filter(type::isInstance).map(type::cast)

inline fun <reified T : BeControl> BeControl.descendantsOfType(): Sequence<T> = descendantsOfType(T::class.java)

/** Runs [action] on this control and the controls inside it that are of type [type], and, while [lifetime] lives,
 *  on those that come later into the lists of controls inside it (the lines of a tree grid, say). */
fun <T : BeControl> BeControl.applyToLiveDescendantsOfType(type: Class<T>, lifetime: Lifetime, action: (T) -> Unit) {
  for (control in sequenceOf(this) + descendants()) {
    if (type.isInstance(control)) action(type.cast(control))
    for (list in control.ownLists()) {
      list.change.advise(lifetime) { event ->
        (event.newValueOpt as? BeControl)?.applyToLiveDescendantsOfType(type, lifetime, action)
      }
    }
  }
}

inline fun <reified T : BeControl> BeControl.applyToLiveDescendantsOfType(lifetime: Lifetime, noinline action: (T) -> Unit) =
  applyToLiveDescendantsOfType(T::class.java, lifetime, action)

private fun BeControl.ownLists(): List<IViewableList<*>> {
  val result = ArrayList<IViewableList<*>>()
  var type: Class<*>? = javaClass
  while (type != null && type != BeControl::class.java) {
    for (field in type.declaredFields) {
      if (java.lang.reflect.Modifier.isStatic(field.modifiers) || !field.trySetAccessible()) continue
      (field.get(this) as? IViewableList<*>)?.let(result::add)
    }
    type = type.superclass
  }
  return result
}
