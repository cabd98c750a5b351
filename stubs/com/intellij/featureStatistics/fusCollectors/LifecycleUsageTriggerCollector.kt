// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.featureStatistics.fusCollectors

import com.intellij.internal.statistic.eventLog.EventLogGroup

/** The host's usage events of the application's life cycle. */
object LifecycleUsageTriggerCollector {
  private val GROUP = EventLogGroup("lifecycle", 1)
  private val IDE_START = GROUP.registerEvent("ide.start")

  fun onIdeStart() {
    IDE_START.log()
  }
}
