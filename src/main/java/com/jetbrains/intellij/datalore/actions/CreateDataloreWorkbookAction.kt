/*
 * Creates a notebook workbook from the current project through a sequence of dialogs, then submits
 * it in the background. The flow needs a project SDK and at least one project file. It asks for a
 * name, asks for packages only when none are stored as active, and asks for a notebook only when
 * the project contains IPython notebook files. The choices are written onto a
 * CreateDataloreWorkbookActionHandler, whose createWorkbook runs on a pooled thread. Cancelling
 * any dialog stops the flow with nothing created.
 */
package com.jetbrains.intellij.datalore.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.actions.handlers.CreateDataloreWorkbookActionHandler
import com.jetbrains.intellij.datalore.forms.IPythonNotebookSelector
import com.jetbrains.intellij.datalore.forms.PackageList
import com.jetbrains.intellij.datalore.forms.WorkbookNameDialog
import com.jetbrains.intellij.datalore.models.PackageItem
import com.jetbrains.intellij.datalore.models.notebooks.DataloreWorkbookSheet
import com.jetbrains.intellij.datalore.services.IPythonService
import com.jetbrains.intellij.datalore.services.PackageService
import com.jetbrains.intellij.datalore.services.ProjectService
import com.jetbrains.intellij.datalore.util.NotificationUtil

class CreateDataloreWorkbookAction : AuthorizedAction() {
    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        exportProject(project)
    }

    private fun exportProject(project: Project) {
        val projectService = ProjectService.getInstance(project)
        // Without a project SDK the action silently does nothing, since the package dialog needs
        // the SDK.
        val sdk = ProjectService.getInstance(project).getProjectSdk() ?: return

        // Files are saved before the project file list is read and before the workbook is built.
        ProjectService.saveAllFiles()

        if (projectService.getProjectFiles().isEmpty()) {
            NotificationUtil.fireTextPopup(
                project,
                DataloreBundle.message("datalore.create_workbook.not_available.title"),
                DataloreBundle.message("datalore.create_workbook.not_available.text")
            ).showCenteredInCurrentWindow(project)
            return
        }

        val handler = CreateDataloreWorkbookActionHandler(project)
        // A cancelled name dialog ends the action here.
        handler.name = nameDialog(project) ?: return

        val packageService = PackageService.getInstance(project)
        // Stored active packages are reused as they are. A selection made here is saved as active,
        // so later creations skip this dialog.
        if (packageService.getActivePackages().isEmpty()) {
            val packages = packageDialog(project, sdk) ?: return
            packageService.setActivePackages(packages)
        }

        val notebooksFiles = projectService.getIPythonNotebookFiles()
        if (notebooksFiles.isNotEmpty()) {
            handler.notebooks = notebookDialog(project, notebooksFiles) ?: return
        }

        // Workbook creation runs off the UI thread. A null result is reported as a failure;
        // otherwise the notification includes the workbook URL.
        ApplicationManager.getApplication().executeOnPooledThread {
            val info = handler.createWorkbook()
            if (info != null) {
                NotificationUtil.fireOkNotification(project, DataloreBundle.message("datalore.create_workbook.notification.ok", info.getUrl()))
            } else {
                fail(project)
            }
        }
    }

    private fun fail(project: Project) {
        NotificationUtil.fireErrorNotification(project, DataloreBundle.message("datalore.create_workbook.notification.fail"))
    }

    private fun nameDialog(project: Project): String? {
        val nameDialog = WorkbookNameDialog(project)
        nameDialog.show()
        return if (nameDialog.isOK) nameDialog.name else null
    }

    private fun packageDialog(project: Project, sdk: Sdk): List<PackageItem>? {
        val packageSelector = PackageList(
            project,
            sdk,
            DataloreBundle.message("datalore.packages_select.save.during_creation")
        )
        packageSelector.show()
        return if (packageSelector.isOK) {
            packageSelector.selectedPackages
        } else {
            null
        }
    }

    private fun notebookDialog(project: Project, notebooks: Collection<VirtualFile>): List<DataloreWorkbookSheet>? {
        val selector = IPythonNotebookSelector(project, notebooks)
        selector.show()

        // Pressing OK on a notebook that yields no sheet gives an empty list, so creation
        // continues without sheets. Only cancelling returns null, which aborts the flow.
        return if (selector.isOK) {
            val sheet = IPythonService.getInstance().generateSheet(selector.getSelectedNotebook())
            sheet?.let { listOf(it) } ?: emptyList()
        } else {
            null
        }
    }

    companion object {
        private val LOG = Logger.getInstance(CreateDataloreWorkbookAction::class.java)
    }
}
