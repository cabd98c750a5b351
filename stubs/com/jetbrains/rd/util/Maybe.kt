// Stand-in of the protocol framework (outside code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime

/** A value that may be absent (unlike a nullable, it can hold null itself). */
sealed class Maybe<out T> {
  object None : Maybe<Nothing>()
  data class Just<out T>(val value: T) : Maybe<T>()

  val hasValue: Boolean get() = this is Just
  val asNullable: T? get() = (this as? Just<T>)?.value
}

/** Puts [value] under [key] for the lifetime; fails if the key is already there. */
fun <K, V> MutableMap<K, V>.addUnique(lifetime: Lifetime, key: K, value: V) {
  require(!containsKey(key)) { "Key already exists: $key" }
  put(key, value)
  lifetime.onTermination { remove(key) }
}

/** Puts [value] under [key] for the lifetime; the key is removed when it ends. */
/** Adds [value] for the lifetime; it is removed when the lifetime ends. */
fun <T> MutableCollection<T>.addUnique(lifetime: Lifetime, value: T) {
  require(!contains(value)) { "Value already exists: $value" }
  add(value)
  lifetime.onTermination { remove(value) }
}

fun <K, V> MutableMap<K, V>.put(lifetime: Lifetime, key: K, value: V) {
  put(key, value)
  lifetime.onTermination { remove(key) }
}
