/*
 * Context menu group for notebooks that are already uploaded, using the exact inverse of the
 * upload action's test: visible when isUploadedForOwner holds while signed in, or
 * isUploadedBySomeone otherwise. getChildren builds new update, open link, copy link and
 * manage-access actions on each call. When not signed in, it puts an anonymous sign-in action and
 * a separator in front of them.
 */
package com.jetbrains.intellij.datalore.actions.publishing

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.services.AuthService
import com.jetbrains.intellij.datalore.services.PublishingService
import com.jetbrains.intellij.datalore.util.COMMON_ICON
import com.jetbrains.intellij.datalore.util.getVirtualFile
import com.jetbrains.intellij.datalore.util.isIPython

class PublishingContextMenuAction : ActionGroup(
  DataloreBundle.message("datalore.publishing.action.context.title"),
  DataloreBundle.message("datalore.publishing.action.context.description"),
  COMMON_ICON
) {
  override fun update(e: AnActionEvent) {
    super.update(e)

    val project = e.project ?: return
    val notebook = e.getVirtualFile() ?: return
    // There is no lock check here; the update and access-rights children disable themselves while
    // the notebook is locked.
    e.presentation.setEnabledAndVisible(notebook.isIPython() && shouldShow(project, notebook))
  }

  private val myAuthService = AuthService.getInstance()

  private fun shouldShow(project: Project, notebook: VirtualFile): Boolean {
    val publishingService = PublishingService.getInstance(project)
    return if (myAuthService.isPublishedSignedIn())
      publishingService.isUploadedForOwner(notebook)
    else
      publishingService.isUploadedBySomeone(notebook)
  }

  override fun getChildren(e: AnActionEvent?): Array<AnAction> {
    val uploadedActions = arrayOf<AnAction>(
      PublishingUpdateAction(),
      PublishingOpenLinkAction(),
      PublishingCopyLinkAction(),
      PublishingManageAccessRightsAction()
    )

    // Sign-in state is read each time the children are requested, so the group's contents follow
    // it.
    return if (myAuthService.isPublishedSignedIn()) {
      uploadedActions
    } else {
      val signedOutActions = arrayOf<AnAction>(
        object : AuthorizedPublishingAction(
          DataloreBundle.message("datalore.publishing.action.sign_in.title"),
          DataloreBundle.message("datalore.publishing.action.sign_in.description"),
          COMMON_ICON
        ) {},
        Separator()
      )
      // The result is the sign-in item, a separator, then the four uploaded-notebook actions: six
      // items in all.
      signedOutActions + uploadedActions
    }
  }
}
