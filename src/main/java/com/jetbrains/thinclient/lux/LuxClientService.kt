package com.jetbrains.thinclient.lux

import com.intellij.openapi.application.ApplicationManager
import com.intellij.platform.split.connection.h.u.Q

/** What the client's Lux panels share: the statistics of the connection's wire, once a connection that gathers them sets them. */
class LuxClientService {
  @Volatile
  var wireStats: Q? = null

  companion object {
    @JvmStatic
    fun getInstance(): LuxClientService = ApplicationManager.getApplication().getService(LuxClientService::class.java)
  }
}
