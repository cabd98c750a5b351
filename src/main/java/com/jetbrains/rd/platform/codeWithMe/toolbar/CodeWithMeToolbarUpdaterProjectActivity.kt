/*
 * Runs when a project opens and requests the toolbar updater service asynchronously; creating that
 * service triggers the refresh, so the returned instance is ignored.
 */
package com.jetbrains.rd.platform.codeWithMe.toolbar

import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

internal class CodeWithMeToolbarUpdaterProjectActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    (project as ComponentManagerEx).getServiceAsync(CodeWithMeToolbarUpdater::class.java)
  }
}
