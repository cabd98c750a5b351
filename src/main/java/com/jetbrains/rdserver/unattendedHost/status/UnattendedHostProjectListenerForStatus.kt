/*
 * Runs as a project startup activity and, only when the host manager reports unattended mode,
 * hands the opened project to the recent-project tracking loop.
 */
package com.jetbrains.rdserver.unattendedHost.status

import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager

internal class UnattendedHostProjectListenerForStatus : ProjectActivity {
    override suspend fun execute(project: Project) {
        if (UnattendedHostManager.getInstance().isUnattendedMode) {
            UnattendedHostRecentTrackingHelper.projectRecentTrackingLoop(project)
        }
    }
}
