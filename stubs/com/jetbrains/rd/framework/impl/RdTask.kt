// Stand-in of the protocol framework (outside code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.framework.impl

import kotlinx.coroutines.CompletableDeferred

/** The answer of a call as its handler gives it back. */
class RdTask<T> {
  internal val result = CompletableDeferred<T>()

  /** Answers the call with [value]. */
  fun set(value: T) {
    result.complete(value)
  }

  companion object {
    fun <T> fromResult(value: T): RdTask<T> = RdTask<T>().also { it.result.complete(value) }
  }
}
