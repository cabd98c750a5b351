// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.rd.platform.util

import java.util.Collections
import java.util.WeakHashMap
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

private val userDataOf: MutableMap<Any, MutableMap<String, Any?>> = Collections.synchronizedMap(WeakHashMap())

/** A property kept as user data of the object it extends, under the property's name; null until set. */
fun <R : Any, T> userData(): ReadWriteProperty<R, T?> = object : ReadWriteProperty<R, T?> {
  @Suppress("UNCHECKED_CAST")
  override fun getValue(thisRef: R, property: KProperty<*>): T? = userDataOf[thisRef]?.get(property.name) as T?

  override fun setValue(thisRef: R, property: KProperty<*>, value: T?) {
    userDataOf.getOrPut(thisRef) { HashMap() }[property.name] = value
  }
}
