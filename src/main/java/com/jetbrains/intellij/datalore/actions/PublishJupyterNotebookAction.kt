/*
 * Publishes the notebook found in the action's data context, once the base class has dealt with
 * sign-in. update shows upload or update wording and icon depending on whether PublishingService
 * reports the file as uploaded. doAction saves all files before handing the notebook to
 * PublishingActionHandler.
 */
package com.jetbrains.intellij.datalore.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.util.IconLoader
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.actions.handlers.PublishingActionHandler
import com.jetbrains.intellij.datalore.services.ProjectService
import com.jetbrains.intellij.datalore.services.PublishingService

internal class PublishJupyterNotebookAction : AuthorizedPublishingAction() {

    override fun update(e: AnActionEvent) {
        super.update(e)

        // Without a project, the presentation is left unchanged.
        val project = e.project ?: return

        val notebook = e.dataContext.virtualFile
        // With no file in the context, the text, description and icon stay as they were.
        if (notebook != null)  {
            if (PublishingService.getInstance(project).isUploaded(notebook)) {
                // Notebook file is already published to Datalore.
                e.presentation.text = DataloreBundle.message("datalore.publishing.button.update.text")
                e.presentation.description = DataloreBundle.message("datalore.publishing.button.update.desc")
                e.presentation.icon = IconLoader.getIcon("/icons/ic-dl-plugin-update.svg")
            }
            else {
                // Notebook file is not published to Datalore.
                e.presentation.text = DataloreBundle.message("datalore.publishing.button.text")
                e.presentation.description = DataloreBundle.message("datalore.publishing.button.desc")
                e.presentation.icon = IconLoader.getIcon("/icons/ic-dl-plugin-upload.svg")
            }
        }
    }

    override fun doAction(e: AnActionEvent) {
        val project = e.project ?: return
        // The file is read again from the same event's context, because doAction runs only after
        // the token steps have finished.
        val notebook = e.dataContext.virtualFile
        if (notebook != null)  {
            // Called before the handler is created, so files are saved before publishing starts.
            ProjectService.saveAllFiles()
            val handler = PublishingActionHandler(project, notebook)
            handler.handle()
        }
    }

}
