package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.intellij.openapi.components.Service

/** Whether the connection widget's test delays (ping delays) are switched on. */
@Service(Service.Level.APP)
class ConnectionConfigurationWidgetService {
  @Volatile
  var isEnabled: Boolean = false
}
