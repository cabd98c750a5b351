package com.jetbrains.rd.platform.codeWithMe.settings

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project
import com.intellij.platform.settings.DelegatedSettingsController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Hands the host's changed settings to the settings storage of the application (or of one project), which sends
 * them to the other side once its model is set up and the other side is connected.
 */
abstract class RdSettingsController(project: Project?) : DelegatedSettingsController {
  protected val componentManager: ComponentManager = project ?: ApplicationManager.getApplication()

  abstract fun getStorageService(): RdSettingsStorageService

  abstract fun createProjectController(project: Project): DelegatedSettingsController

  override fun setItem(key: String, value: Any?) {
    val storage = getStorageService()
    CoroutineScope(Dispatchers.Unconfined).launch {
      val model = storage.model.get().await()
      storage.endpointConnected.await()
      storage.sendToModel(model, RdSettingsStorageService.SettingChange(key, value))
    }
  }

  override fun createChild(container: ComponentManager): DelegatedSettingsController? =
    (container as? Project)?.let { createProjectController(it) }
}
