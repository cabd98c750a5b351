package com.jetbrains.rdserver.ui

import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.codeWithMe.model.RdFocusLocation

/** Where one client's focus is in a project, as the client reports it; none until it does. A client project session's service. */
class BackendUserFocusHost(@Suppress("unused") private val session: ClientProjectSession) {
  @Volatile
  var currentFocus: RdFocusLocation? = null

  companion object {
    fun getInstance(session: ClientProjectSession): BackendUserFocusHost = session.getService(BackendUserFocusHost::class.java)
  }
}
