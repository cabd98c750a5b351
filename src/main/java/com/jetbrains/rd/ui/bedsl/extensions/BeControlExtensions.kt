package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.IPropertyView

/** The controls inside this one, depth first, each before the controls inside it. */
fun BeControl.descendants(): Sequence<BeControl> = sequence {
  for (child in children()) {
    yield(child)
    yieldAll(child.descendants())
  }
}

/** The texts of the controls inside this one, joined by spaces between [prefix] and [suffix]. */
fun BeControl.contentToString(prefix: String, suffix: String): String =
  descendantsOfType(BeAbstractText::class.java).joinToString(" ", prefix, suffix) { it.text.value }

/** The controls that this one holds: in its fields, in the values of its properties, in lists and in the model's
 *  holders of a control (a grid's element, a tab). */
private fun BeControl.children(): List<BeControl> {
  val result = ArrayList<BeControl>()
  var type: Class<*>? = javaClass
  while (type != null && type != BeControl::class.java) {
    for (field in type.declaredFields) {
      if (java.lang.reflect.Modifier.isStatic(field.modifiers) || !field.trySetAccessible()) continue
      collectControls(field.get(this), result)
    }
    type = type.superclass
  }
  return result
}

private fun collectControls(value: Any?, result: MutableList<BeControl>) {
  when (value) {
    null -> {}
    is BeControl -> result.add(value)
    is IOptPropertyView<*> -> collectControls(value.valueOrNull, result)
    is IPropertyView<*> -> collectControls(value.value, result)
    is Iterable<*> -> value.forEach { collectControls(it, result) }
    else -> if (value.javaClass.packageName == BeControl::class.java.packageName && !value.javaClass.isEnum) {
      value.javaClass.declaredFields
        .filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) && it.trySetAccessible() }
        .forEach { collectControls(it.get(value), result) }
    }
  }
}
