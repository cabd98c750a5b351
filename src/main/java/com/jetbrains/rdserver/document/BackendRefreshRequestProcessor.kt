/*
 * Handles a client refresh request by scheduling a file refresh, but only while the application is
 * alive and sync on frame activation is enabled.
 */
package com.jetbrains.rdserver.document

import com.intellij.ide.GeneralSettings
import com.intellij.ide.SaveAndSyncHandler
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.requests.ChangeScope
import com.jetbrains.rdserver.requests.BackendRdRequestProcessor
import com.jetbrains.rdserver.requests.RequestExecutionContext

class BackendRefreshRequestProcessor : BackendRdRequestProcessor<RdRefreshRequest> {
  override suspend fun execute(context: RequestExecutionContext, changeScope: ChangeScope, request: RdRefreshRequest) {
      val settings = GeneralSettings.getInstance()
      val app = ApplicationManager.getApplication()
    // Nothing is scheduled once the application is disposed.
    if (app.isDisposed) return
    // If the user has turned sync on frame activation off, the request is dropped without any
    // refresh.
    if (settings.isSyncOnFrameActivation) {
      SaveAndSyncHandler.getInstance().scheduleRefresh()
    }
  }

  override val description: String
    get() = ""
}
