// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.rd.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** Runs [action] under a modal progress titled [title]; without a window the title is printed. */
suspend fun <T> withModalProgressContext(title: String, action: suspend CoroutineScope.() -> T): T {
  println("[progress] $title")
  return coroutineScope { action() }
}
