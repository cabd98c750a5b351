// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.codeWithMe

import kotlinx.coroutines.asContextElement
import kotlin.coroutines.CoroutineContext

/** The id of one client of the IDE; code run on a client's behalf runs under its id. */
data class ClientId(val value: String) {
  companion object {
    @PublishedApi
    internal val currentId = ThreadLocal<ClientId?>()

    /** The id of the IDE's own, local client. */
    @JvmStatic
    val localId: ClientId = ClientId("Host")

    /** The id the local client has by default (the same as [localId] here, where it is never changed). */
    @JvmStatic
    val defaultLocalId: ClientId get() = localId

    @JvmStatic
    val currentOrNull: ClientId? get() = currentId.get()

    /** The id the current code runs under; the local client when none was set. */
    @JvmStatic
    val current: ClientId get() = currentOrNull ?: localId

    @JvmStatic
    val isCurrentlyUnderLocalId: Boolean get() = current == localId

    /** Runs [action] under [clientId] and then restores the id it replaced. */
    @JvmStatic
    inline fun <T> withClientId(clientId: ClientId?, action: () -> T): T {
      val previous = currentId.get()
      currentId.set(clientId)
      try {
        return action()
      }
      finally {
        currentId.set(previous)
      }
    }

    /** Runs [action] under [clientId], the local client included (same as [withClientId] here). */
    /** A coroutine context that runs the coroutine under the current client id. */
    @JvmStatic
    fun coroutineContext(): CoroutineContext = current.asContextElement()

    @JvmStatic
    inline fun <T> withExplicitClientId(clientId: ClientId?, action: () -> T): T = withClientId(clientId, action)
  }
}

/** A coroutine context element that runs the coroutine under this client id. */
fun ClientId.asContextElement(): CoroutineContext.Element = ClientId.currentId.asContextElement(this)
