/*
 * Re-publishes an uploaded IPython notebook by saving all files through ProjectService and then
 * running PublishingUpdateHandler. The true flag adds a lock check to the owner-upload check in
 * UploadedIPythonAction.
 */
package com.jetbrains.intellij.datalore.actions.publishing

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.actions.publishing.handlers.PublishingUpdateHandler
import com.jetbrains.intellij.datalore.services.ProjectService
import com.jetbrains.intellij.datalore.util.UPDATE_ICON

/** Updates a Jupyter notebook in Datalore */
class PublishingUpdateAction : UploadedIPythonAction(
  DataloreBundle.message("datalore.publishing.action.update.title"),
  DataloreBundle.message("datalore.publishing.action.update.description"),
  UPDATE_ICON,
  true
) {
  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val file = getIPythonFile(e) ?: return
    // Files are saved before the handler is created and run, so it acts on saved content.
    ProjectService.saveAllFiles()
    PublishingUpdateHandler(project, file).handle()
  }
}
