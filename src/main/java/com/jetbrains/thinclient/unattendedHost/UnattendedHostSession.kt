package com.jetbrains.thinclient.unattendedHost

import com.jetbrains.codeWithMe.model.RemoteControlSession

/** The client's session with an unattended host, which reports this client's font metrics to the host's view sessions. */
class UnattendedHostSession(val fontMetricsReporter: ThinClientFontMetricsReporter)

/** Sends the view session the client's current font metrics, through the reporter of the host's session. */
internal fun viewSessionUpdateFontMetrics(remoteSession: RemoteControlSession, hostSession: UnattendedHostSession) {
  hostSession.fontMetricsReporter.updateFontMetrics(remoteSession)
}
