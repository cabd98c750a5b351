/*
 * Uploads a notebook that has no stored published state yet. handle() reads the state on a pooled
 * thread, then runs upload() on the UI thread through invokeAndWait. Depending on the plugin
 * config, upload() may show a confirmation dialog before it queues a background task. The task
 * sends the notebook and stores the returned notebook metadata as its mapping. On success it reads
 * the state back to choose between the success and failure notifications. Cancels, errors and
 * successes are counted for the upload action, and an invalid token triggers the auth
 * notification.
 */
package com.jetbrains.intellij.datalore.actions.publishing.handlers

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.api.InvalidTokenException
import com.jetbrains.intellij.datalore.config.PluginConfig
import com.jetbrains.intellij.datalore.forms.PublishingUploadDialog
import com.jetbrains.intellij.datalore.statistics.DataloreActionsCounterCollector
import com.jetbrains.intellij.datalore.statistics.LoggedActionWithResult
import com.jetbrains.intellij.datalore.util.BackgroundableCancellableTaskWithTimer
import com.jetbrains.intellij.datalore.util.trimInMiddle
import org.apache.http.impl.client.HttpClients

class PublishingUploadHandler(project: Project, notebook: VirtualFile) :
    PublishingActionWithResultHandler(
        project, notebook,
        DataloreBundle.message(
            "datalore.publishing.upload.notification.ok.title",
            notebook.trimInMiddle()
        ),
        DataloreBundle.message(
            "datalore.publishing.upload.notification.error.title",
            notebook.trimInMiddle(23)
        ),
        DataloreBundle.message("datalore.publishing.upload.notification.error.description")
    ) {

    private val myPluginConfig = PluginConfig.getInstance()

    override fun handle() {
        // The state lookup runs off the UI thread, while upload() may open a dialog and so is
        // handed back to the UI thread with invokeAndWait.
        ApplicationManager.getApplication().executeOnPooledThread {
            try {
                // Only notebooks without a known published state are uploaded
                val state = myPublishingService.getNotebookState(myNotebook)
                // When a state already exists, nothing further happens: no dialog, no count and no
                // notification.
                if (state == null) {
                    ApplicationManager.getApplication().invokeAndWait {
                        upload()
                    }
                }
            } catch (e: InvalidTokenException) {
                // An invalid token here is counted as an upload error even though no upload task
                // was started.
                DataloreActionsCounterCollector.countError(LoggedActionWithResult.UPLOAD)
                myAuthService.fireInvalidTokenNotification(myProject)
            }
        }
    }

    private fun upload() {

        if (myPluginConfig.showUploadDialog) {
            val uploadDialog = PublishingUploadDialog(myProject, myNotebook)

            val ok = uploadDialog.showAndGet()

            // Declining the dialog counts as a cancel and returns before any HTTP client is
            // created.
            if (!ok) {
                DataloreActionsCounterCollector.countCancel(LoggedActionWithResult.UPLOAD)
                return
            }
        }

        val client = HttpClients.createDefault()

        val callback = object : BackgroundableCancellableTaskWithTimer(
            myProject,
            DataloreBundle.message("datalore.publishing.upload.progress", myNotebookTrimmedName)
        ) {
            override fun doRun(indicator: ProgressIndicator) {
                indicator.isIndeterminate = true

                try {
                    // A null response becomes UploadFailedException, so onThrowable shows the
                    // failure notification.
                    val uploadResponse = myPublishingService.callUpload(myNotebook, false, client)
                        ?: throw UploadFailedException()
                    // The metadata is stored inside the background task, before onSuccess reads
                    // the notebook state back.
                    myPublishingService.updateNotebookMapping(myNotebook, uploadResponse.notebookMeta)
                } catch (e: InvalidTokenException) {
                    myProject?.let { myAuthService.fireInvalidTokenNotification(it) }
                    throw e
                }
            }

            override fun doOnCancel() {
                DataloreActionsCounterCollector.countCancel(LoggedActionWithResult.UPLOAD)
                client.close()
            }

            override fun onSuccess() {
                super.onSuccess()
                val notebookState = myPublishingService.getNotebookState(myNotebook)

                // A missing state after a completed upload is counted and reported as a failure.
                if (notebookState == null) {
                    DataloreActionsCounterCollector.countError(LoggedActionWithResult.UPLOAD)
                    onFail()
                } else {
                    DataloreActionsCounterCollector.countSuccess(LoggedActionWithResult.UPLOAD)
                    onSuccess(notebookState)
                }
            }

            override fun onThrowable(error: Throwable) {
                DataloreActionsCounterCollector.countError(LoggedActionWithResult.UPLOAD)
                // Only UploadFailedException triggers onFail; an InvalidTokenException has already
                // produced the auth notification before being rethrown.
                if (error is UploadFailedException) {
                    onFail()
                }
                super.onThrowable(error)
            }
        }
        callback.queue()
    }

}
