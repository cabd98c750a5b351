/*
 * Lets the user pick one of the project's notebook files in a selector dialog and publishes the
 * chosen file through PublishingActionHandler. update ties enablement to ProjectService reporting
 * notebook files in the open project.
 */
package com.jetbrains.intellij.datalore.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.intellij.datalore.actions.handlers.PublishingActionHandler
import com.jetbrains.intellij.datalore.forms.IPythonNotebookSelector
import com.jetbrains.intellij.datalore.services.ProjectService
import com.intellij.openapi.project.Project

/**
 * Action which handles notebook publishing to Datalore space.
 *
 */
internal class PublishAction: AnAction() {

    override fun update(e: AnActionEvent) {
        super.update(e)
        val project = e.project
        // Visibility is forced to true, so without a project or notebooks the action shows greyed
        // out instead of hidden.
        e.presentation.isEnabled = project != null && ProjectService.getInstance(project).containsIPythonNotebookFiles()
        e.presentation.isVisible = true
    }

    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return

        val notebookFiles = ProjectService.getInstance(project).iPythonNotebookFiles
        // With an empty list nothing happens and no dialog opens.
        if (notebookFiles.isNotEmpty()) {
            // A cancelled selector yields null and the action ends without publishing.
            val notebook = notebookDialog(project, notebookFiles) ?: return
            PublishingActionHandler(project, notebook).handle()
        }
    }

    /**
     * Creates a Dialog for notebook to publish selection.
     */
    private fun notebookDialog(project: Project, notebooks: Collection<VirtualFile?>): VirtualFile? {
        val selector = IPythonNotebookSelector(project, notebooks, false)
        selector.show()
        // The selected notebook is read only when the dialog closed with OK.
        return if (selector.isOK) selector.selectedNotebook else null
    }
}
