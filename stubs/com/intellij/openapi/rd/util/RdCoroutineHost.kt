// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.rd.util

/**
 * Runs the protocol framework's coroutines on the IDE's threads once initialised; this stand-in's framework runs them
 * where they are launched, so initialising only records that it was asked for.
 */
object RdCoroutineHost {
  @Volatile
  var isInitialized: Boolean = false
    private set

  fun init() {
    isInitialized = true
  }
}
