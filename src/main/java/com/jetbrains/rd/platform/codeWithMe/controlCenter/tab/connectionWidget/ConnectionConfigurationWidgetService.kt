package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.intellij.openapi.components.Service

/** Whether the connection widget's test delays (ping delays) are switched on. */
@Service(Service.Level.APP)
class ConnectionConfigurationWidgetService {
  @Volatile
  var isEnabled: Boolean = false

  /** Whether the widget shows at all; the host switches it on where its internal tools are. */
  @Volatile
  var isAvailable: Boolean = false
}
