/*
 * Saves all files, then hands the project to SyncChangesActionHandler to sync its workbooks.
 */
package com.jetbrains.intellij.datalore.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.intellij.datalore.actions.handlers.SyncChangesActionHandler
import com.jetbrains.intellij.datalore.services.ProjectService
import com.jetbrains.intellij.datalore.services.WorkbookService

class SyncChangesAction : AuthorizedAction() {
    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        ProjectService.saveAllFiles()

        val handler = SyncChangesActionHandler(project)
        handler.syncWorkbooks()
    }

    /**
     * The action is enabled only when the user is signed in and the project has at least one
     * created workbook. Without a project it is disabled.
     */
    override fun isEnabled(e: AnActionEvent): Boolean {
        val project = e.project ?: return false
        if (super.isEnabled(e)) {
            return WorkbookService.getInstance(project).createdWorkbooks.isNotEmpty()
        }
        return false
    }

    companion object {
        private val LOG = Logger.getInstance(SyncChangesAction::class.java)
    }
}
