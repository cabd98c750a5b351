// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.Application

object ClientSessionsUtil {
  private val localSession = object : ClientAppSession {}

  /** The session of the client the current code runs under; the IDE's own, local one when no remote client is. */
  @JvmStatic
  fun getCurrentSession(application: Application): ClientAppSession =
    ClientSessionsManager.getAppSessions(ClientKind.REMOTE).firstOrNull { it.clientId == ClientId.current } ?: localSession

  /** Runs [action] under each open session of the [kind], with its client id current. */
  @JvmStatic
  fun forEachSession(application: Application, kind: ClientKind, action: (ClientAppSession) -> Unit) {
    for (session in ClientSessionsManager.getAppSessions(kind)) ClientId.withClientId(session.clientId) { action(session) }
  }
}

/** The session of the client the current code runs under. */
val Application.currentSession: ClientAppSession
  get() = ClientSessionsUtil.getCurrentSession(this)
