package com.jetbrains.rdserver.requests

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Helps the backend's requests wait for the changes they set off. An application service. */
class BackendIdeGatewayHelper {
  /**
   * Waits until the changes of the project that were queued to the UI thread before this call have run, so that they
   * land in the patch of the update that queued them; returns at once when the project is closed.
   */
  suspend fun awaitAsyncModifications(project: Project) {
    if (project.isDisposed) return
    suspendCancellableCoroutine { continuation ->
      ApplicationManager.getApplication().invokeLater { continuation.resume(Unit) }
    }
  }

  companion object {
    fun getInstance(): BackendIdeGatewayHelper = service()
  }
}
