/*
 * Records the remote session's lifecycle as usage-statistics events. The companion registers one
 * event group, the fields, and the events built on those fields. The nested logger object is the
 * only caller of these private events: it turns each call's arguments into field values and logs
 * one event per call. The collector itself only hands the group to the statistics framework
 * through getGroup.
 */
package com.jetbrains.rd.platform.codeWithMe.statistics

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.PrimitiveEventField
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.F.m
import java.net.URI

/** Usage events of the remote session's life: joining, leaving, reconnecting. */
class CodeWithMeLifecycleUsagesCollector : CounterUsagesCollector() {
  /**
   * Returns the group on which every event in the companion is registered.
   */
  override fun getGroup(): EventLogGroup = GROUP

  object CodeWithMeLifecycleLogger {
    /** Guest [clientId] joined session [sessionId] over [transport], the [guestsCount]th guest. */
    fun onCwmGuestConnected(sessionId: String, clientId: ClientId, guestsCount: Int, permissions: String, transport: m,
                            unattended: Boolean) {
      // The guest count, permissions and unattended flag are logged as given; the transport is
      // logged by its name under the TRANSPORT field, which the other connection events share.
      CWM_GUEST_CONNECTED.log(GUEST_SESSION_ID.with(sessionId), GUESTS_COUNT.with(guestsCount), PERMISSIONS.with(permissions),
                              TRANSPORT.with(transport.name), UNATTENDED.with(unattended))
    }

    /** Guest [clientId] left session [sessionId] after [durationMinutes] minutes; [guestsCount] guests were in it. */
    fun onCwmGuestDisconnected(sessionId: String, clientId: ClientId, guestsCount: Int, durationMinutes: Int) {
      // The session id goes under the same GUEST_SESSION_ID field as the connect event uses, and
      // the minutes are logged as given.
      CWM_GUEST_DISCONNECTED.log(GUEST_SESSION_ID.with(sessionId), GUESTS_COUNT.with(guestsCount),
                                 DURATION_MINUTES.with(durationMinutes))
    }

    /** The client left the session itself. */
    fun onLeaveSessionAtClient(project: Project?) {
      // Logs the bare event; it was registered without fields, so nothing else is passed.
      LEAVE_SESSION_AT_CLIENT.log()
    }

    /** A guest joined with the connection's measures: speed in kilobytes a second, round trips in milliseconds. */
    fun onGuestConnected(downstream: Int, rtt: Int, transport: String, pingDirect: Int, pingUiThread: Int) {
      GUEST_CONNECTED.log(DOWNSTREAM.with(downstream), RTT.with(rtt), TRANSPORT.with(transport),
                          PING_DIRECT.with(pingDirect), PING_UI_THREAD.with(pingUiThread))
    }

    /** The client got its connection back. */
    fun onReconnectionSucceeded(transport: String, manual: Boolean, downstream: Int, pingDirect: Int, pingUiThread: Int) {
      // This overload and the one below log the same vararg event with different subsets of its
      // registered fields; this one carries downstream but no session id or duration.
      RECONNECTION_SUCCEEDED.log(TRANSPORT.with(transport), MANUAL.with(manual), DOWNSTREAM.with(downstream),
                                 PING_DIRECT.with(pingDirect), PING_UI_THREAD.with(pingUiThread))
    }

    /** The client got the connection of session [sessionId] back after [durationMs] milliseconds. */
    fun onReconnectionSucceeded(transport: String, manual: Boolean, sessionId: String, pingDirect: Int, pingUiThread: Int,
                                durationMs: Long, connection: String, linkFlow: String) {
      // Carries the session id, the duration in milliseconds as a Long, and the connection and
      // link-flow strings, but no downstream value.
      RECONNECTION_SUCCEEDED.log(TRANSPORT.with(transport), MANUAL.with(manual), SESSION_ID.with(sessionId),
                                 PING_DIRECT.with(pingDirect), PING_UI_THREAD.with(pingUiThread), DURATION_MS.with(durationMs),
                                 CONNECTION.with(connection), LINK_FLOW.with(linkFlow))
    }

    /** An attempt to reconnect the connection opened by [link] to [target] failed. */
    fun onReconnectionFailed(link: URI?, manual: Boolean, target: URI?, pingDirect: Int, pingUiThread: Int) {
      // Both URIs are nullable and go through toString, so a null link or target is logged as the
      // text null rather than skipped.
      RECONNECTION_FAILED.log(LINK.with(link.toString()), MANUAL.with(manual), TARGET.with(target.toString()),
                              PING_DIRECT.with(pingDirect), PING_UI_THREAD.with(pingUiThread))
    }

    /** The wire under session [sessionId] was lost. */
    fun onConnectionFailed(sessionId: String, pingDirect: Int, pingUiThread: Int) {
      // Logs only the session id and the two ping values, which are the fields CONNECTION_FAILED
      // is registered with.
      CONNECTION_FAILED.log(SESSION_ID.with(sessionId), PING_DIRECT.with(pingDirect), PING_UI_THREAD.with(pingUiThread))
    }
  }

  companion object {
    /**
     * Every event below is registered on this group, so the group must be created first. Companion
     * properties initialize in declaration order, and a field or group used above its own line
     * would still be null.
     */
    private val GROUP = EventLogGroup("remote.session.lifecycle", 1)
    private val LEAVE_SESSION_AT_CLIENT = GROUP.registerEvent("leave.session.at.client")
    private val DOWNSTREAM = EventFields.Int("downstream")
    private val RTT = EventFields.Int("rtt")
    private val TRANSPORT = EventFields.String("transport")
    private val MANUAL = EventFields.Boolean("manual")
    private val PING_DIRECT = EventFields.Int("ping.direct")
    private val PING_UI_THREAD = EventFields.Int("ping.ui.thread")
    /**
     * Each vararg event lists every field its log calls may pass. TRANSPORT, MANUAL, the ping
     * fields and SESSION_ID are shared by several events, so renaming one changes all of those
     * events.
     */
    private val GUEST_CONNECTED = GROUP.registerVarargEvent("guest.connected", DOWNSTREAM, RTT, TRANSPORT, PING_DIRECT, PING_UI_THREAD)
    private val SESSION_ID = EventFields.String("session.id")
    private val DURATION_MS = PrimitiveEventField<Long>("duration.ms")
    private val CONNECTION = EventFields.String("connection")
    private val LINK_FLOW = EventFields.String("link.flow")
    private val RECONNECTION_SUCCEEDED =
      GROUP.registerVarargEvent("reconnection.succeeded", TRANSPORT, MANUAL, DOWNSTREAM, PING_DIRECT, PING_UI_THREAD,
                                SESSION_ID, DURATION_MS, CONNECTION, LINK_FLOW)
    private val LINK = EventFields.String("link")
    private val TARGET = EventFields.String("target")
    private val RECONNECTION_FAILED = GROUP.registerVarargEvent("reconnection.failed", LINK, MANUAL, TARGET, PING_DIRECT, PING_UI_THREAD)
    private val CONNECTION_FAILED = GROUP.registerVarargEvent("connection.failed", SESSION_ID, PING_DIRECT, PING_UI_THREAD)
    private val GUEST_SESSION_ID = EventFields.String("guest.session.id")
    private val GUESTS_COUNT = EventFields.Int("guests.count")
    private val PERMISSIONS = EventFields.String("permissions")
    private val UNATTENDED = EventFields.Boolean("unattended")
    private val DURATION_MINUTES = EventFields.Int("duration.minutes")
    private val CWM_GUEST_CONNECTED =
      GROUP.registerVarargEvent("cwm.guest.connected", GUEST_SESSION_ID, GUESTS_COUNT, PERMISSIONS, TRANSPORT, UNATTENDED)
    private val CWM_GUEST_DISCONNECTED =
      GROUP.registerVarargEvent("cwm.guest.disconnected", GUEST_SESSION_ID, GUESTS_COUNT, DURATION_MINUTES)
  }
}
