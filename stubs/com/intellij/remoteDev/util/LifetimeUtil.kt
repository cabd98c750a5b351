// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.remoteDev.util

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.lifetime.Lifetime

/** Runs [action] when the lifetime ends, or now if it has ended; a failure of [action] is logged, not thrown. */
fun Lifetime.onTerminationOrNowSafe(action: () -> Unit) {
  onTermination {
    try {
      action()
    }
    catch (e: Throwable) {
      Logger.getInstance(Lifetime::class.java).warn(e)
    }
  }
}
