/*
 * Checks the events that PyInteractivePlotsModeCollector logs into its statistics group for the
 * interactive plots setting and its notification.
 */
package com.jetbrains.python.scientific.statistics

import com.intellij.internal.statistic.eventLog.EventLogGroup
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class PyInteractivePlotsModeCollectorTest {
  @Test
  fun `settings and notification events are logged in the collector's group`() {
    val group = PyInteractivePlotsModeCollector().group
    // Entries logged before this point, including those from other tests, are skipped with drop.
    val before = EventLogGroup.LOGGED.size
    PyInteractivePlotsModeCollector.Util.logSettingsEvent(false)
    PyInteractivePlotsModeCollector.Util.logNotificationEvent()
    // Without an argument the notification is logged as shown, and true logs it as accepted.
    PyInteractivePlotsModeCollector.Util.logNotificationEvent(true)
    assertEquals(listOf("${group.id} setting.enabled {enabled=false}", "${group.id} notification.shown {}", "${group.id} notification.accepted {}"),
                 EventLogGroup.LOGGED.drop(before).filter { it.startsWith(group.id) })
  }
}
