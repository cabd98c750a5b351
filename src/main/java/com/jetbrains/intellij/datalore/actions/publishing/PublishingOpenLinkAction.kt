/*
 * Opens the stored link of an uploaded notebook in the browser through BrowserUtil. It passes no
 * lock flag, unlike the update and access-rights actions, so it stays enabled while the notebook
 * is locked.
 */
package com.jetbrains.intellij.datalore.actions.publishing

import com.intellij.icons.AllIcons
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.services.PublishingService

/** Opens a link to the current Jupyter notebook in a browser */
class PublishingOpenLinkAction : UploadedIPythonAction(
  DataloreBundle.message("datalore.publishing.action.open_link.title"),
  DataloreBundle.message("datalore.publishing.action.open_link.description"),
  AllIcons.Actions.MoveTo2
) {
  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val file = getIPythonFile(e) ?: return

    // A missing notebook state means nothing is opened.
    val state = PublishingService.getInstance(project).getNotebookState(file) ?: return
    BrowserUtil.browse(state.link)
  }
}
