package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/** The project's scope of the guests' editor composites; it ends when the project closes. */
@Service(Service.Level.PROJECT)
class GuestFileEditorManagerScopeHolder : Disposable {
  val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + CoroutineName("GuestFileEditorManager"))

  override fun dispose() {
    coroutineScope.cancel()
  }
}
