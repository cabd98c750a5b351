package com.jetbrains.rd.platform.codeWithMe.session.lifetime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.net.URI

/** What lasts as long as the client: its coroutine scope, the session's link and whether the next connection is the first. */
class ClientLifetimes {
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

  @Volatile
  private var sessionUri: URI? = null

  @Volatile
  private var incoming = false

  fun getScope(): CoroutineScope = scope

  fun setSessionUri(uri: URI) {
    sessionUri = uri
  }

  /** Whether the client is joining the session for the first time (not reconnecting). */
  fun isIncoming(): Boolean = incoming

  fun setIncoming(value: Boolean) {
    incoming = value
  }

  companion object {
    private val instance = ClientLifetimes()

    fun getInstance(): ClientLifetimes = instance
  }
}
