// Stand-in of the protocol framework (outside code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.util.threading.coroutines

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.ISource
import kotlinx.coroutines.CompletableDeferred

/** Waits for the source's first value (a property's current one counts) that meets [condition] and returns it. */
suspend fun <T> ISource<T>.nextValue(condition: (T) -> Boolean): T {
  val lifetime = LifetimeDefinition()
  val value = CompletableDeferred<T>()
  try {
    advise(lifetime) { if (condition(it)) value.complete(it) }
    return value.await()
  }
  finally {
    lifetime.terminate()
  }
}
