package com.jetbrains.thinclient.sshAgentProxy.state

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.util.application
import com.jetbrains.thinclient.sshAgentProxy.ConnectionParams
import com.jetbrains.thinclient.sshAgentProxy.SshAgentForwardingSettingsListener

/** Whether the client answers the backend's SSH agent requests, and the user's last answers to the request dialog. */
@Service
class SshAgentForwardingSettings {
  var forwardingEnabled: Boolean = true
    set(value) {
      field = value
      application.messageBus.syncPublisher(SshAgentForwardingSettingsListener.TOPIC).forwardingChanged(value)
    }

  var lastDialogAuthState: AuthDialogState? = null

  /** Set when the user allowed the agent for the whole session: later requests ask no more. */
  var currentSessionParams: ConnectionParams? = null

  companion object {
    fun getInstance(): SshAgentForwardingSettings = service()
  }
}
