package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

/**
 * Holds whether the IDE runs as an unattended remote development host.
 */
@Service(Service.Level.APP)
class UnattendedHostManager {
  @Volatile
  var isUnattendedMode: Boolean = false

  companion object {
    @JvmStatic
    fun getInstance(): UnattendedHostManager = service()
  }
}
