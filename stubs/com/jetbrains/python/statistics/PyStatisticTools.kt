// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.statistics

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventId

/** Registers an event of the group for Python usage statistics (the host adds the interpreter's data; here the event alone). */
fun registerPythonSpecificEvent(group: EventLogGroup, eventId: String): EventId = group.registerEvent(eventId)
