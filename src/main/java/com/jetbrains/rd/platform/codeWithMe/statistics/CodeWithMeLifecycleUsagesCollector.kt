package com.jetbrains.rd.platform.codeWithMe.statistics

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.project.Project

/** Usage events of the remote session's life: joining, leaving, reconnecting. */
class CodeWithMeLifecycleUsagesCollector : CounterUsagesCollector() {
  override fun getGroup(): EventLogGroup = GROUP

  object CodeWithMeLifecycleLogger {
    /** The client left the session itself. */
    fun onLeaveSessionAtClient(project: Project?) {
      LEAVE_SESSION_AT_CLIENT.log()
    }
  }

  companion object {
    private val GROUP = EventLogGroup("remote.session.lifecycle", 1)
    private val LEAVE_SESSION_AT_CLIENT = GROUP.registerEvent("leave.session.at.client")
  }
}
