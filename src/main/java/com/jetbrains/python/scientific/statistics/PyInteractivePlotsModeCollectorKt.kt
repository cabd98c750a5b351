package com.jetbrains.python.scientific.statistics

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.jetbrains.python.statistics.registerPythonSpecificEvent

/**
 * All three events below are registered on this one group, and the collector's getGroup returns
 * it, so they are all reported under "python.interactive.plots".
 */
internal val PY_INTERACTIVE_PLOTS_GROUP = EventLogGroup("python.interactive.plots", 1)

/**
 * Event of user enabling or disabling interactive plots via the settings.
 * Parameter specifies the state of the setting.
 */
internal val INTERACTIVE_PLOTS_SETTING = PY_INTERACTIVE_PLOTS_GROUP.registerEvent("setting.enabled",
                                                                                  EventFields.Boolean("enabled"))
/**
 * Event of user accepting offer to enable interactive plots via the proposal notification message.
 */
internal val ACCEPT_INTERACTIVE_PLOTS = registerPythonSpecificEvent(PY_INTERACTIVE_PLOTS_GROUP, "notification.accepted")

/**
 * Event of the notification message about interactive plots and offering to enable it was shown.
 */
internal val NOTIFICATION_WAS_SHOWN = registerPythonSpecificEvent(PY_INTERACTIVE_PLOTS_GROUP, "notification.shown")
