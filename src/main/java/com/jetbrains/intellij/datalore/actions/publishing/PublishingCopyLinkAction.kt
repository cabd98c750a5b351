/*
 * Copies the stored link of an uploaded notebook to the clipboard and then shows a confirmation
 * notification. The link comes from the notebook state in PublishingService. If the project, the
 * IPython file or the state is missing, the action returns without copying or notifying.
 */
package com.jetbrains.intellij.datalore.actions.publishing

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.services.PublishingService
import com.jetbrains.intellij.datalore.util.NotificationUtil
import com.jetbrains.intellij.datalore.util.copyToClipboard

/** Copies a link to the current Jupyter notebook to clipboard */
class PublishingCopyLinkAction : UploadedIPythonAction(
  DataloreBundle.message("datalore.publishing.action.copy_link.title"),
  DataloreBundle.message("datalore.publishing.action.copy_link.description"),
  AllIcons.Actions.Copy
) {
  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val file = getIPythonFile(e) ?: return

    // update checked isUploadedForOwner, but getNotebookState is nullable, so a missing state ends
    // the action here.
    val state = PublishingService.getInstance(project).getNotebookState(file) ?: return
    copyToClipboard(state.link)

    NotificationUtil.fireOkNotification(
      project, DataloreBundle.message("datalore.publishing.common_dialog.notification.copied"))
  }
}
