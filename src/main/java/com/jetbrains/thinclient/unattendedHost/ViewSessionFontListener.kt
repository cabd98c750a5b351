/*
 * Turns a callback carrying a list of floats into a font-metrics refresh for the remote session,
 * ignoring the values themselves.
 */
package com.jetbrains.thinclient.unattendedHost

import com.jetbrains.codeWithMe.model.RemoteControlSession

internal class ViewSessionFontListener(private val remoteSession: RemoteControlSession,
                                       private val hostSession: UnattendedHostSession) : (List<Float>) -> Unit {
  override fun invoke(it: List<Float>) {
    viewSessionUpdateFontMetrics(remoteSession, hostSession)
  }
}
