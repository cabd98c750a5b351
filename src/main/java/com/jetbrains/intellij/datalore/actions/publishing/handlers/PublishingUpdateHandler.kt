/*
 * Updates an already published notebook in two background steps. A first task refreshes the stored
 * notebook status from the server. Only if a state is still known afterwards does it queue a
 * second task that sends the update. Each task creates its own HTTP client, closes it on cancel,
 * and counts cancels and errors for the update action. A missing remote notebook fires a deleted
 * notification, and an invalid token fires the auth notification. A null service result becomes
 * NotebookUpdateException so that the failure notification is shown.
 */
package com.jetbrains.intellij.datalore.actions.publishing.handlers

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.api.InvalidTokenException
import com.jetbrains.intellij.datalore.api.NotExistingNotebookException
import com.jetbrains.intellij.datalore.statistics.DataloreActionsCounterCollector
import com.jetbrains.intellij.datalore.statistics.LoggedActionWithResult
import com.jetbrains.intellij.datalore.util.BackgroundableCancellableTaskWithTimer
import com.jetbrains.intellij.datalore.util.trimInMiddle
import org.apache.http.impl.client.HttpClients

class PublishingUpdateHandler(project: Project, notebook: VirtualFile) :
    PublishingActionWithResultHandler(
        project,
        notebook,
        DataloreBundle.message(
            "datalore.publishing.update.notification.ok.title",
            notebook.trimInMiddle()
        ),
        DataloreBundle.message(
            "datalore.publishing.update.notification.error.title",
            notebook.trimInMiddle(23)
        ),
        DataloreBundle.message("datalore.publishing.update.notification.error.description")
    ) {

    /**
     * Queues only the status check; update() is reached from that task's onSuccess, so the update
     * request starts only after the check has finished.
     */
    override fun handle() {

        val client = HttpClients.createDefault()

        val checkStatusTask = object : BackgroundableCancellableTaskWithTimer(
            myProject,
            DataloreBundle.message("datalore.publishing.common.getting_meta.progress")
        ) {
            override fun doRun(indicator: ProgressIndicator) {
                indicator.isIndeterminate = true

                try {
                    // A null fetch result is treated as failure: throwing NotebookUpdateException
                    // sends control to onThrowable, which calls onFail before the base handling.
                    myPublishingService.fetchAndUpdateNotebookStatus(myNotebook, client) ?: throw NotebookUpdateException()
                } catch (e: NotExistingNotebookException) {
                    fireDeleted()
                    // Rethrown after notifying, so the task ends in onThrowable instead of
                    // onSuccess.
                    throw e
                } catch (e: InvalidTokenException) {
                    myProject?.let { myAuthService.fireInvalidTokenNotification(it) }
                    throw e
                }
            }

            override fun doOnCancel() {
                DataloreActionsCounterCollector.countCancel(LoggedActionWithResult.UPDATE)
                client.close()
            }

            override fun onSuccess() {
                super.onSuccess()
                // A null state after the fetch is reported as a deleted notebook, and no update is
                // sent.
                val state = myPublishingService.getNotebookState(myNotebook)

                state?.let {
                    update()
                } ?: run {
                    fireDeleted()
                }
            }

            override fun onThrowable(error: Throwable) {
                DataloreActionsCounterCollector.countError(LoggedActionWithResult.UPDATE)
                // Only the null-result case calls onFail; the rethrown token and missing-notebook
                // exceptions have already notified the user and go straight to the base handling.
                if (error is NotebookUpdateException) {
                    onFail()
                }
                super.onThrowable(error)
            }
        }
        checkStatusTask.queue()
    }

    /**
     * Second step, using its own client separate from the status-check task's client.
     */
    private fun update() {
        val client = HttpClients.createDefault()

        val callback = object : BackgroundableCancellableTaskWithTimer(
            myProject,
            DataloreBundle.message("datalore.publishing.update.progress", myNotebookTrimmedName)
        ) {
            override fun doRun(indicator: ProgressIndicator) {
                indicator.isIndeterminate = true

                try {
                    myPublishingService.callUpdate(myNotebook, client) ?: throw NotebookUpdateException()
                } catch (e: InvalidTokenException) {
                    myProject?.let { myAuthService.fireInvalidTokenNotification(it) }
                    throw e
                } catch (e: NotExistingNotebookException) {
                    fireDeleted()
                    throw e
                }
            }

            override fun doOnCancel() {
                DataloreActionsCounterCollector.countCancel(LoggedActionWithResult.UPDATE)
                client.close()
            }

            override fun onSuccess() {
                super.onSuccess()
                val notebookState = myPublishingService.getNotebookState(myNotebook)

                // The state is read again after the call completes; a null state counts as an
                // error and shows the failure notification instead of the success one.
                if (notebookState == null) {
                    DataloreActionsCounterCollector.countError(LoggedActionWithResult.UPDATE)
                    onFail()
                } else {
                    DataloreActionsCounterCollector.countSuccess(LoggedActionWithResult.UPDATE)
                    onSuccess(notebookState)
                }
            }

            override fun onThrowable(error: Throwable) {
                DataloreActionsCounterCollector.countError(LoggedActionWithResult.UPDATE)
                if (error is NotebookUpdateException) {
                    onFail()
                }
                super.onThrowable(error)
            }
        }
        callback.queue()
    }

    /**
     * Shared by both tasks; uses the update error title with the trimmed notebook name for the
     * deleted-notebook notification.
     */
    private fun fireDeleted() {
        myPublishingService.fireNotebookDeletedNotification(
            myNotebook,
            DataloreBundle.message("datalore.publishing.update.notification.error.title", myNotebookTrimmedName)
        )
    }
}
