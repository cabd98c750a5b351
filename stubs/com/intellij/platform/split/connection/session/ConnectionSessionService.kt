// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.platform.split.connection.session

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsManager

/** The frontend's connection to its backend. */
class ConnectionSessionService {
  /** The session now open, or null while not connected. */
  fun currentSession(): ClientAppSession? = ClientSessionsManager.getAppSession()

  companion object {
    private val instance = ConnectionSessionService()

    fun getInstance(): ConnectionSessionService = instance
  }
}
