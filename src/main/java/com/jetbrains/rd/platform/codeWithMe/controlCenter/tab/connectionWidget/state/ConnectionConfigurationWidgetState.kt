package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.state

import com.intellij.openapi.components.BaseState
import com.jetbrains.rd.platform.codeWithMe.settings.timeouts.TimeoutSettings
import kotlin.time.DurationUnit

/** A duration setting of the widget as it is kept between openings: the number and its unit. */
class ConnectionConfigDurationStateProperty(var value: Long, var unit: DurationUnit)

/** What the connection widget keeps of its settings, each starting at the value in force, and which of its panels are open. */
class ConnectionConfigurationWidgetState : BaseState() {
  var pingPanelExpanded by property(true)
  var connectionStatePanelExpanded by property(true)
  var connectionConfigPanelExpanded by property(true)
  val delayPingDirect = ConnectionConfigDurationStateProperty(0, DurationUnit.MILLISECONDS)
  val delayPingUi = ConnectionConfigDurationStateProperty(0, DurationUnit.MILLISECONDS)
  val connectionIdleTimeout = ConnectionConfigDurationStateProperty(TimeoutSettings.connectionIdleTimeout.inWholeSeconds, DurationUnit.SECONDS)
  val pingsInterval = ConnectionConfigDurationStateProperty(TimeoutSettings.pingsInterval.inWholeSeconds, DurationUnit.SECONDS)
  val transportLifetimeTerminationDelay =
    ConnectionConfigDurationStateProperty(TimeoutSettings.transportLifetimeTerminationDelay.inWholeSeconds, DurationUnit.SECONDS)
}
