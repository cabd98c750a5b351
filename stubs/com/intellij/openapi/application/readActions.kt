// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.application

/** Runs [action] under the read lock from a coroutine; this stand-in has no locks, so it runs it at once. */
suspend fun <T> readAction(action: () -> T): T = action()
