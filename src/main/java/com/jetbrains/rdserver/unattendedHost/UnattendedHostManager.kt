package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.rd.platform.codeWithMe.lux.DirectControlType

/**
 * Holds whether the IDE runs as an unattended remote development host.
 */
@Service(Service.Level.APP)
class UnattendedHostManager {
  @Volatile
  var isUnattendedMode: Boolean = false

  /** How the controller is shown backend components directly (see createDirectTransferComponent). */
  @Volatile
  var directControlType: DirectControlType = DirectControlType.LUX

  companion object {
    @JvmStatic
    fun getInstance(): UnattendedHostManager = service()

    val instance: UnattendedHostManager
      @JvmName("instance") get() = getInstance()
  }
}
