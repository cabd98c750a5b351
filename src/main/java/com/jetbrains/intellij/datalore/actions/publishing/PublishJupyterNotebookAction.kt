/*
 * Upload action for IPython notebooks that appears only while the notebook has not been uploaded
 * yet. update lets the superclass set the presentation first, then shows the action only for an
 * IPython file that shouldShow accepts, and finally disables it while PublishingService reports
 * the file locked. doAction saves all files through ProjectService before PublishingUploadHandler
 * runs.
 */
package com.jetbrains.intellij.datalore.actions.publishing

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.actions.publishing.handlers.PublishingUploadHandler
import com.jetbrains.intellij.datalore.services.AuthService
import com.jetbrains.intellij.datalore.services.ProjectService
import com.jetbrains.intellij.datalore.services.PublishingService
import com.jetbrains.intellij.datalore.util.UPLOAD_ICON
import com.jetbrains.intellij.datalore.util.getVirtualFile
import com.jetbrains.intellij.datalore.util.isIPython

/** Publishes the current Jupyter notebook to Datalore */
class PublishJupyterNotebookAction : AuthorizedPublishingAction(
  DataloreBundle.message("datalore.publishing.action.upload.title"),
  DataloreBundle.message("datalore.publishing.action.upload.description"),
  UPLOAD_ICON
) {
  override fun update(e: AnActionEvent) {
    super.update(e)

    // Without a project or file, the presentation keeps whatever super.update set.
    val project = e.project ?: return
    val notebook = e.getVirtualFile() ?: return

    val publishingService = PublishingService.getInstance(project)
    e.presentation.setEnabledAndVisible(notebook.isIPython() && shouldShow(project, notebook))
    // Locking only disables the action and leaves it visible; a state already disabled above is
    // never re-enabled here.
    e.presentation.isEnabled = e.presentation.isEnabled && !publishingService.isLocked(notebook)
  }

  private val myAuthService = AuthService.getInstance()

  /**
   * When signed in, only the owner's uploads hide the action; when signed out, any upload by
   * anyone hides it.
   */
  private fun shouldShow(project: Project, notebook: VirtualFile): Boolean {
    val publishingService = PublishingService.getInstance(project)
    return if (myAuthService.isPublishedSignedIn())
      !publishingService.isUploadedForOwner(notebook)
    else
      !publishingService.isUploadedBySomeone(notebook)
  }

  override fun doAction(e: AnActionEvent) {
    val project = e.project ?: return
    val notebook = e.getVirtualFile() ?: return
    ProjectService.saveAllFiles()
    PublishingUploadHandler(project, notebook).handle()
  }
}
