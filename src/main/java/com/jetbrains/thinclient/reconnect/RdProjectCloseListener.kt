package com.jetbrains.thinclient.reconnect

import com.intellij.openapi.progress.Cancellation
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectCloseListener
import com.jetbrains.rd.platform.rdProjectId

/**
 * Passes the closing of projects that have an RD project id on to the ProjectCloseService.
 *
 * @see ProjectCloseService
 */
class RdProjectCloseListener : ProjectCloseListener {
    override fun projectClosingBeforeSave(project: Project) {
        ReconnectStrings.strings()
        val lProject = project.rdProjectId

        if (lProject != null) {
            Cancellation.executeInNonCancelableSection {
                notifyProjectClosing(project)
            }
        }
    }

    private fun notifyProjectClosing(project: Project) {
        ProjectCloseService.instance().closeProject(project)
    }
}
