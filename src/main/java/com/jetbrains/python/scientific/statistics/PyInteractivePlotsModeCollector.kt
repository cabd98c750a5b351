package com.jetbrains.python.scientific.statistics

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

/**
 * Collector for gathering metrics about interactive plots mode
 */
class PyInteractivePlotsModeCollector : CounterUsagesCollector() {

  object Util {
    /**
     * Logs the setting's event
     *
     * @param isPositive Represents the setting event type, true if setting was enabled and false if disabled
     */
    fun logSettingsEvent(isPositive: Boolean) {
      // The flag fills the "enabled" field, so disabling is also logged under the
      // "setting.enabled" event id.
      INTERACTIVE_PLOTS_SETTING.log(isPositive)
    }

    /**
     * Logs the notification's event
     *
     * @param isAccept Represents the notification's event type, true if user has accepted offer to enable plots and false if the notification was shown
     */
    fun logNotificationEvent(isAccept: Boolean = false) {
      // Called with no argument, this records only "notification.shown"; each call logs exactly
      // one of the two notification events, never both.
      if (isAccept) ACCEPT_INTERACTIVE_PLOTS.log()
      else NOTIFICATION_WAS_SHOWN.log()
    }
  }

  override fun getGroup(): EventLogGroup {
    return PY_INTERACTIVE_PLOTS_GROUP
  }
}
