/*
 * Picks where a restart is handled. A guest process shows the local RestartDialogImpl dialog. Any
 * other frontend sends a restart request to the backend over its app session's protocol. If no app
 * session is found, the call logs an error and falls back to the local dialog, so the restart
 * prompt is not lost.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.frontend.split.FrontendProcessInfo
import com.intellij.util.ui.RestartDialog
import com.intellij.util.ui.RestartDialogImpl
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.thinclient.getFrontendAppSessionOrNull
import com.jetbrains.thinclient.pluginsSync.ThinClientPluginSyncProtocolHelper

private val logger = Logger.getInstance(FrontendRestartDialog::class.java)

/**
 * Helper class that produces a restart dialog from the frontend or requests backend restart based on the product mode.
 */
class FrontendRestartDialog : RestartDialog {
  override fun showRestartRequired() {
    if (FrontendProcessInfo.isGuest) {
      RestartDialogImpl.showRestartRequired()
      return
    }

    val clientAppSession = getFrontendAppSessionOrNull()
    if (clientAppSession == null) {
      logger.error(errorMessage)
      RestartDialogImpl.showRestartRequired()
      return
    }

    val protocol = clientAppSession.getProtocol()
    // No local dialog is shown on this path; the boolean is passed through to
    // requestBackendRestart unchanged.
    ThinClientPluginSyncProtocolHelper.requestBackendRestart(protocol, true)
  }
  private val errorMessage = ""
}
