/*
 * Opens the share-settings dialog for a published notebook after refreshing its publishing status
 * from the server in a cancellable background task. handle returns at once for non-IPython files.
 * Otherwise the task fetches the status, and on success reads the state back from
 * PublishingService to choose between showing the dialog and a deleted-notebook notification.
 * Subclasses react to a missing state by overriding onNoState. It runs both when the server
 * reports the notebook as not existing and when no state is found after the fetch.
 */
package com.jetbrains.intellij.datalore.actions.publishing.handlers

import com.intellij.notification.NotificationType
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.api.InvalidTokenException
import com.jetbrains.intellij.datalore.api.NotExistingNotebookException
import com.jetbrains.intellij.datalore.forms.PublishingShareSettingsDialog
import com.jetbrains.intellij.datalore.services.AuthService
import com.jetbrains.intellij.datalore.services.PublishingService
import com.jetbrains.intellij.datalore.util.BackgroundableCancellableTaskWithTimer
import com.jetbrains.intellij.datalore.util.FAIL_ICON
import com.jetbrains.intellij.datalore.util.NotificationUtil
import com.jetbrains.intellij.datalore.util.isIPython
import com.jetbrains.intellij.datalore.util.trimInMiddle
import org.apache.http.impl.client.CloseableHttpClient
import org.apache.http.impl.client.HttpClients

open class PublishingManageAccessRightsHandler(private val myProject: Project,
                                               private val myNotebook: VirtualFile) {

  private val myPublishingService: PublishingService = PublishingService.getInstance(myProject)
  private val myAuthService: AuthService = AuthService.getInstance()

  fun handle() {
    if (!myNotebook.isIPython()) {
      return
    }
    // A new HTTP client is created on each call and shared with doOnCancel, so cancelling the task
    // closes it.
    val client: CloseableHttpClient = HttpClients.createDefault()
    val checkStatusTask: BackgroundableCancellableTaskWithTimer = object :
      BackgroundableCancellableTaskWithTimer(myProject, DataloreBundle.message("datalore.publishing.common.getting_meta.progress")) {
      override fun doRun(indicator: ProgressIndicator) {
        indicator.isIndeterminate = true
        try {
          // A null result becomes GetMetaException, the only error that onThrowable answers with
          // the generic failure notification.
          myPublishingService.fetchAndUpdateNotebookStatus(myNotebook, client) ?: throw GetMetaException()
        }
        catch (error: NotExistingNotebookException) {
          fireDeleted()
          onNoState()
          // Rethrown so the error still reaches onThrowable; this case has already notified, so it
          // gets no generic failure message.
          throw error
        }
        catch (error: InvalidTokenException) {
          // An invalid token gets its own notification from AuthService instead of the generic
          // failure one.
          myProject?.let { myAuthService.fireInvalidTokenNotification(it) }
          throw error
        }
      }

      override fun doOnCancel() {
        client.close()
      }

      override fun onSuccess() {
        // Reads the state that the fetch in doRun stored; null here is treated like a deleted
        // notebook.
        val state: PublishingService.PublishedNotebookState? = myPublishingService.getNotebookState(myNotebook)
        if (state == null) {
          fireDeleted()
          onNoState()
        }
        else {
          myProject?.let { PublishingShareSettingsDialog(it, myNotebook, state).show() }
        }
      }

      override fun onThrowable(error: Throwable) {
        if (error is GetMetaException) {
          onFail()
        }
        super.onThrowable(error)
      }
    }
    checkStatusTask.queue()
  }

  protected open fun onNoState() {}

  private fun onFail() {
    NotificationUtil.DATALORE_NOTIFICATION_GROUP.createNotification(
      DataloreBundle.message("datalore.publishing.manage_access_rights.notification.error.title", myNotebook.trimInMiddle(23)),
      DataloreBundle.message("datalore.publishing.common.notification.getting_meta.fail"),
      NotificationType.ERROR)
      .setIcon(FAIL_ICON)
      .notify(myProject)
  }

  private fun fireDeleted() {
    myPublishingService.fireNotebookDeletedNotification(myNotebook, DataloreBundle.message(
      "datalore.publishing.manage_access_rights.notification.error.title", myNotebook.trimInMiddle(23)))
  }
}
