/*
 * Application-level service that holds one mutable flag, true until changed, which says whether
 * the restart dialog should be shown; callers obtain the single instance through getInstance.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.util.application
import com.jetbrains.rd.platform.util.idea.LifetimedService

@Service(Service.Level.APP)
class RestartOnUiChangeManager: LifetimedService() {
  companion object {
    fun getInstance(): RestartOnUiChangeManager = application.service()
  }

  private var showRestartDialog = true
  /**
   * Read-only view of the flag; only setShowRestartDialog changes it.
   */
  val showRestartDialogOption: Boolean
    get() = showRestartDialog

  fun setShowRestartDialog(shouldRestart: Boolean) {
    showRestartDialog = shouldRestart
  }
}
