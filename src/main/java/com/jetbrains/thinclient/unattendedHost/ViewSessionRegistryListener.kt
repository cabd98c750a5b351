/*
 * Re-runs the session font-metrics update after any registry value change this listener receives,
 * whatever the value or its content.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.jetbrains.codeWithMe.model.RemoteControlSession

class ViewSessionRegistryListener(private val remoteSession: RemoteControlSession,
                                  private val hostSession: UnattendedHostSession) : RegistryValueListener {
  override fun afterValueChanged(value: RegistryValue) {
    // This is the same update the font-size callback triggers, so both kinds of change go through
    // one path.
    viewSessionUpdateFontMetrics(remoteSession, hostSession)
  }
}
