// Stand-in of the protocol framework (outside code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.util

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KClass

/** Process-wide values of one type, the last one pushed in force until it is popped. */
class Statics<T : Any> private constructor() {
  private val stack = CopyOnWriteArrayList<T>()

  /** Puts [value] in force; closing the answer takes it out again. */
  fun push(value: T): AutoCloseable {
    stack += value
    return AutoCloseable { stack.remove(value) }
  }

  fun get(): T? = stack.lastOrNull()

  companion object {
    private val all = ConcurrentHashMap<KClass<*>, Statics<*>>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> of(type: KClass<T>): Statics<T> = all.getOrPut(type) { Statics<T>() } as Statics<T>
  }
}
