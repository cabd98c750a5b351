// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.rd.util

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ISource

/** Runs the suspending handler on the UI thread for each value, under the client id that was current when advised. */
fun <T> ISource<T>.adviseSuspendPreserveClientId(lifetime: Lifetime, handler: suspend (T) -> Unit) {
  val clientId = ClientId.current
  advise(lifetime) { value ->
    lifetime.launchOnUi(clientId.asContextElement()) { handler(value) }
  }
}
