/*
 * Reports the plugin version as an application-level metric.
 */
package com.jetbrains.intellij.datalore.statistics

import com.intellij.internal.statistic.beans.MetricEvent
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.service.fus.collectors.ApplicationUsagesCollector
import com.jetbrains.intellij.datalore.PLUGIN_VERSION

object DataloreMetaStateCollector : ApplicationUsagesCollector() {
  private const val GROUP_ID = "datalore.actions"
  private const val VERSION = 1

  override fun getGroup() = EventLogGroup(GROUP_ID, VERSION)

  override fun getMetrics(): Set<MetricEvent> {
    val metrics = HashSet<MetricEvent>()
    // When PLUGIN_VERSION is null, no event is built and an empty set is returned.
    PLUGIN_VERSION?.let {
      // Registers the event on the group returned for this call, then attaches the version string
      // to the metric's data.
      val pluginVersionEvent = group.registerEvent("plugin.version")
      val metricEvent = pluginVersionEvent.metric()
      metricEvent.data.addValue(it)
      metrics.add(metricEvent)
    }
    return metrics
  }
}
