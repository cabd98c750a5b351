package com.jetbrains.rd.platform.codeWithMe.statistics

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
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

    /** A guest joined with the connection's measures: speed in kilobytes a second, round trips in milliseconds. */
    fun onGuestConnected(downstream: Int, rtt: Int, transport: String, pingDirect: Int, pingUiThread: Int) {
      GUEST_CONNECTED.log(DOWNSTREAM.with(downstream), RTT.with(rtt), TRANSPORT.with(transport),
                          PING_DIRECT.with(pingDirect), PING_UI_THREAD.with(pingUiThread))
    }

    /** The client got its connection back. */
    fun onReconnectionSucceeded(transport: String, manual: Boolean, downstream: Int, pingDirect: Int, pingUiThread: Int) {
      RECONNECTION_SUCCEEDED.log(TRANSPORT.with(transport), MANUAL.with(manual), DOWNSTREAM.with(downstream),
                                 PING_DIRECT.with(pingDirect), PING_UI_THREAD.with(pingUiThread))
    }
  }

  companion object {
    private val GROUP = EventLogGroup("remote.session.lifecycle", 1)
    private val LEAVE_SESSION_AT_CLIENT = GROUP.registerEvent("leave.session.at.client")
    private val DOWNSTREAM = EventFields.Int("downstream")
    private val RTT = EventFields.Int("rtt")
    private val TRANSPORT = EventFields.String("transport")
    private val MANUAL = EventFields.Boolean("manual")
    private val PING_DIRECT = EventFields.Int("ping.direct")
    private val PING_UI_THREAD = EventFields.Int("ping.ui.thread")
    private val GUEST_CONNECTED = GROUP.registerVarargEvent("guest.connected", DOWNSTREAM, RTT, TRANSPORT, PING_DIRECT, PING_UI_THREAD)
    private val RECONNECTION_SUCCEEDED =
      GROUP.registerVarargEvent("reconnection.succeeded", TRANSPORT, MANUAL, DOWNSTREAM, PING_DIRECT, PING_UI_THREAD)
  }
}
