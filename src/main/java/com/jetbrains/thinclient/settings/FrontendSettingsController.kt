/*
 * Frontend version of RdSettingsController: it looks up FrontendSettingsStorageService through
 * componentManager as its storage, and it builds each project-level controller as another
 * FrontendSettingsController, so project settings resolve storage the same way.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.settings.DelegatedSettingsController
import com.jetbrains.rd.platform.codeWithMe.settings.RdSettingsController

class FrontendSettingsController(project: Project? = null) : RdSettingsController(project) {
  override fun getStorageService(): FrontendSettingsStorageService {
    return componentManager.service<FrontendSettingsStorageService>()
  }

  override fun createProjectController(project: Project): DelegatedSettingsController {
    return FrontendSettingsController(project)
  }
}
