/*
 * Appends UI events to a shared event log, tagging each with the model's hierarchy id relative to
 * the log owner and this holder's fixed source.
 */
package com.jetbrains.rd.ui.bindable

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeData
import com.jetbrains.ide.model.uiautomation.BeEvent
import com.jetbrains.ide.model.uiautomation.BeEventLog
import com.jetbrains.ide.model.uiautomation.BeEventSource
import com.jetbrains.ide.model.uiautomation.BeEventType
import com.jetbrains.rd.ui.bedsl.util.BeUtil

data class EventLogHolder(val eventLog: BeEventLog, val parentHierarchyId: String? = null, val logOwner: BeControl, private val source: BeEventSource) {

    fun addEvent(beEventType: BeEventType, model: BeControl, data: BeData) {
        // If no hierarchy id resolves for the model, the event is silently dropped.
        val hierarchyId = BeUtil.getHierarchyId(model, logOwner) ?: return
        eventLog.events.add(BeEvent(beEventType, hierarchyId, source, data))
    }
}
