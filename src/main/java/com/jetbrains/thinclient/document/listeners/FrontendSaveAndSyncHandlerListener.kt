/*
 * Forwards save and refresh notifications from the save-and-sync handler as asynchronous requests
 * to the frontend app session's request executor, and sends nothing when no such session exists. A
 * shared guard token suppresses them: refresh checks it immediately, while save checks it only
 * inside a block deferred with invokeLater.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.intellij.ide.SaveAndSyncHandlerListener
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.CodeWithMeGuestBundle
import com.jetbrains.thinclient.getFrontendAppSessionOrNull
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest

class FrontendSaveAndSyncHandlerListener : SaveAndSyncHandlerListener {
  public companion object {
    // While a token is set, no refresh or save requests are sent.
    private var currentToken: String? = null

    @JvmStatic
    public fun getGuardToken(): String? = currentToken

    @JvmStatic
    public fun setGuardToken(value: String) {
      currentToken = value
    }
  }

  override fun beforeRefresh() {
    val token = currentToken
    if (token != null) return
    getFrontendAppSessionOrNull()?.let {
      FrontendAsyncRequestExecutor.getInstance(it).submitRequest(FrontendRefreshRequest())
    }
  }

  override fun beforeSave(task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {
    val outerToken = currentToken
    if (CodeWithMeGuestBundle.getGuardTokens() == null) setGuardToken("")
    // The token is read again when this block runs, so a token set or cleared after scheduling
    // decides whether the save request is sent.
    invokeLater {
      val token = currentToken
      if (token != null) return@invokeLater
      getFrontendAppSessionOrNull()?.also { session ->
        this.beforeSave(session, task, forceExecuteImmediately)
      }
    }
    // This runs synchronously, before the deferred block above.
    if (outerToken != null) CodeWithMeGuestBundle.setGuardTokens(arrayOfNulls<String>(2))
  }

  private fun beforeSave(
    session: ClientAppSession,
    task: SaveAndSyncHandler.SaveTask,
    forceExecuteImmediately: Boolean,
  ) {
    // The task's force-saving-all-settings flag and the immediate-execution flag go into the
    // request unchanged.
    FrontendAsyncRequestExecutor.getInstance(session).submitRequest(FrontendSaveSettingsRequest(task.forceSavingAllSettings, forceExecuteImmediately))
  }
}
