package com.jetbrains.thinclient.unattendedHost

import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Graphics2D

/** Reports the client's font metrics to a remote control session, so that the other side lays out text as this one does. */
interface ThinClientFontMetricsReporterBase {
  fun initialize(lifetime: Lifetime, session: RemoteControlSession)

  /** Told when text was drawn with metrics that the session has not had yet. */
  fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D)
}
