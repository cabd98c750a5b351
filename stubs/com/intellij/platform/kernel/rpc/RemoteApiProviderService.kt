// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.platform.kernel.rpc

import kotlinx.coroutines.awaitCancellation
import kotlin.reflect.KClass

/** Resolves the backend's side of a remote API. There is no backend here: resolving waits until the caller is cancelled. */
object RemoteApiProviderService {
  suspend fun <T : Any> resolve(klass: KClass<T>): T = awaitCancellation()
}
