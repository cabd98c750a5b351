/*
 * Lists one OpenWorkbookAction per workbook recorded in the project's WorkbookService, and is
 * enabled only when the superclass check passes and that list is non-empty.
 */
package com.jetbrains.intellij.datalore.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.intellij.datalore.services.WorkbookService

class WorkbookGroup : AuthorizedActionGroup() {

    override fun isEnabled(e: AnActionEvent): Boolean {
        if (super.isEnabled(e)) {
            val children = getChildren(e)
            if (children.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    override fun getChildren(e: AnActionEvent?): Array<AnAction> {
        // With no event or project there are no children, so isEnabled returns false.
        val project = e?.project ?: return emptyArray()
        return WorkbookService.getInstance(project).createdWorkbooks
            .map { OpenWorkbookAction(it) }
            .toTypedArray()
    }
}
