/*
 * Runs the block that executeCoroutine builds for the project as a child coroutine of execute; the
 * notification's title and text come from the frontend bundle, filed under the group named in the
 * companion.
 */
package com.jetbrains.thinclient.editors

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.application.ConfigImportHelper
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/** The client's project start: tells the user when the host imported the settings of another installation at this start. */
internal class ThinClientStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // coroutineScope waits for the launched child, so execute returns only after that block
    // finishes, and the block's failure fails execute.
    coroutineScope { launch(block = executeCoroutine(project)) }
  }

  fun notifyAboutImportedConfigs(project: Project) {
    if (!ConfigImportHelper.isConfigImported()) return
    Notification(NOTIFICATION_GROUP, PlatformFrontendSplitBundle.message("configs.imported.title"),
                 PlatformFrontendSplitBundle.message("configs.imported.message"), NotificationType.INFORMATION).notify(project)
  }

  companion object {
    /**
     * The group id the notification is filed under.
     */
    const val NOTIFICATION_GROUP: String = "Imported settings"
  }
}
