package com.jetbrains.rdserver.daemon

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

/** Holds back sending markup changes to the client while any suppression's lifetime is alive. */
class MarkupSuppressor {
  private val reasons = ConcurrentHashMap.newKeySet<Any>()

  val isSuppressed: Boolean get() = reasons.isNotEmpty()

  /** Suppresses markup changes until [lifetime] ends; [reason] tells why. */
  fun suppress(lifetime: Lifetime, reason: String) {
    val token = Any()
    reasons.add(token)
    lifetime.onTermination { reasons.remove(token) }
  }
}

/** A client session's markup suppressors. A client session's service. */
class BackendMarkupSuppressors(@Suppress("UNUSED_PARAMETER") session: ClientAppSession) {
  /** Suppresses the markup of every document of the session. */
  val globalSuppressor = MarkupSuppressor()

  companion object {
    fun getInstance(session: ClientAppSession): BackendMarkupSuppressors = session.getService(BackendMarkupSuppressors::class.java)
  }
}
