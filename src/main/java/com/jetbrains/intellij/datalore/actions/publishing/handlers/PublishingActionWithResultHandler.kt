/*
 * Base for publishing operations that report their outcome through notifications. A subclass
 * implements handle and calls either onSuccess with the published state or onFail. The titles and
 * error description are fixed per instance at construction. The success notification embeds the
 * published link, opens it when clicked, and carries two follow-up actions: one reopens
 * access-rights management for the same notebook and one copies the link.
 */
package com.jetbrains.intellij.datalore.actions.publishing.handlers

import com.intellij.notification.Notification
import com.intellij.notification.NotificationListener
import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.services.AuthService
import com.jetbrains.intellij.datalore.services.PublishingService
import com.jetbrains.intellij.datalore.util.FAIL_ICON
import com.jetbrains.intellij.datalore.util.NotificationUtil
import com.jetbrains.intellij.datalore.util.SUCCESS_ICON
import com.jetbrains.intellij.datalore.util.trimInMiddle

abstract class PublishingActionWithResultHandler(protected val myProject: Project,
                                                 protected val myNotebook: VirtualFile,
                                                 private val mySuccessTitle: String,
                                                 private val myErrorTitle: String,
                                                 private val myErrorDescription: String) {
  /**
   * Services are looked up once per handler instance; the publishing service is project-scoped,
   * the auth service is not.
   */
  protected val myAuthService: AuthService = AuthService.getInstance()
  protected val myPublishingService: PublishingService = PublishingService.getInstance(myProject)
  protected val myNotebookTrimmedName: String = myNotebook.trimInMiddle()

  abstract fun handle()

  protected fun onSuccess(notebookState: PublishingService.PublishedNotebookState) {
    val notification: Notification = NotificationUtil.DATALORE_NOTIFICATION_GROUP.createNotification(mySuccessTitle,
                                                                                    DataloreBundle.message(
                                                                                      "datalore.publishing.common.notification.ok.description",
                                                                                      notebookState.link),
                                                                                    NotificationType.INFORMATION)
      .setIcon(SUCCESS_ICON)
      .setListener(NotificationListener.UrlOpeningListener(false))

    // The notification is built first so it can be handed to ManageAccessRightsAction, which hides
    // or expires this very notification.
    notification.addAction(
      ManageAccessRightsAction(myProject, myNotebook, notification,
                               DataloreBundle.message("datalore.publishing.common.notification.ok.manage_access_rights")))
    notification.addAction(
      CopyLinkToClipboardAction(myProject, notebookState.link, DataloreBundle.message("datalore.publishing.common.notification.ok.copy_link")))
    notification.notify(myProject)
  }

  protected fun onFail() {
    // On failure there are no follow-up actions, only the fixed error title and description.
    NotificationUtil.DATALORE_NOTIFICATION_GROUP.createNotification(myErrorTitle, myErrorDescription, NotificationType.ERROR).setIcon(FAIL_ICON).notify(myProject)
  }
}
