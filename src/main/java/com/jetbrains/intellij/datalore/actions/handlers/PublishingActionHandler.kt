/*
 * Publishes or re-shares a notebook. A pooled thread first looks up the notebook's saved
 * publishing state and, when there is one, its remote meta. It then switches to the UI thread to
 * run one of two flows. The first is an upload dialog followed by share settings. The second
 * refreshes the stored mapping and opens share settings for the existing notebook. An
 * InvalidTokenException thrown by the lookups ends the flow with a token notification.
 */
package com.jetbrains.intellij.datalore.actions.handlers

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.intellij.datalore.api.InvalidTokenException
import com.jetbrains.intellij.datalore.forms.PublishingShareSettingsDialog
import com.jetbrains.intellij.datalore.forms.PublishingUploadDialog
import com.jetbrains.intellij.datalore.models.DatalorePublishingNotebookMeta
import com.jetbrains.intellij.datalore.services.AuthService
import com.jetbrains.intellij.datalore.services.PublishingService

class PublishingActionHandler(private val myProject: Project, private val myNotebook: VirtualFile) {
    private val myPublishingService: PublishingService = PublishingService.getInstance(myProject)
    private val myAuthService: AuthService = AuthService.getInstance()
    fun handle() {
        // The lookups run off the UI thread. Dialogs are shown only inside invokeAndWait, which
        // blocks this worker until the dialog flow returns.
        ApplicationManager.getApplication().executeOnPooledThread {
            try {
                // A null state means the notebook has no publishing record, so the elvis branch
                // goes straight to share().
                myPublishingService.getNotebookState(myNotebook)?.let {
                    val notebookMeta = myPublishingService.getNotebookMeta(myNotebook)
                    ApplicationManager.getApplication().invokeAndWait {
                        // A saved state with no remote meta is treated as a deleted notebook: the
                        // user is notified, then asked to publish again.
                        if (notebookMeta == null) {
                            myPublishingService.fireNotebookDeletedNotification()
                            share()
                        }
                        else {
                            update(notebookMeta)
                        }
                    }
                } ?: ApplicationManager.getApplication().invokeAndWait { share() }
            }
            catch (e: InvalidTokenException) {
                myAuthService.fireInvalidTokenNotification(myProject)
            }
        }
    }

    private fun share() {
        val uploadDialog = PublishingUploadDialog(myProject, myNotebook)
        val ok = uploadDialog.showAndGet()
        // If the upload is cancelled, or it produces no state, the share settings dialog is
        // skipped.
        if (!ok) return
        uploadDialog.notebookState?.also {
            val dialog = PublishingShareSettingsDialog(myProject, myNotebook, it, false)
            dialog.show()
        }

    }

    private fun update(meta: DatalorePublishingNotebookMeta) {
        val state = myPublishingService.updateNotebookMapping(myNotebook, meta)
        PublishingShareSettingsDialog(myProject, myNotebook, state, true).show()
    }
}
