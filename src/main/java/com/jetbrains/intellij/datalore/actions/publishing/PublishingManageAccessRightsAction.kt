/*
 * Runs the access-rights handler for the current uploaded IPython notebook. Passing true as the
 * last constructor argument makes UploadedIPythonAction also disable this action while the
 * notebook is locked.
 */
package com.jetbrains.intellij.datalore.actions.publishing

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.actions.publishing.handlers.PublishingManageAccessRightsHandler

class PublishingManageAccessRightsAction : UploadedIPythonAction(
  DataloreBundle.message("datalore.publishing.action.manage_access_rights.title"),
  DataloreBundle.message("datalore.publishing.action.manage_access_rights.description"),
  AllIcons.Actions.Show,
  true
) {
  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    // Without a project or an IPython file, the handler is never created.
    val file = getIPythonFile(e) ?: return
    PublishingManageAccessRightsHandler(project, file).handle()
  }
}
