/*
 * Lets the user replace the project's stored active package list through the PackageList dialog,
 * which needs the project SDK. These are the packages that the workbook creation action reuses
 * instead of asking again.
 */
package com.jetbrains.intellij.datalore.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.jetbrains.intellij.datalore.forms.PackageList
import com.jetbrains.intellij.datalore.services.PackageService
import com.jetbrains.intellij.datalore.services.ProjectService

/**
 * This action asks user to select package list to save
 */
class SelectPackagesAction : AnAction() {

    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        // Without an SDK there is no dialog and no change.
        val sdk = ProjectService.getInstance(project).getProjectSdk() ?: return
        showPackages(project, sdk)
    }

    private fun showPackages(project: Project, sdk: Sdk) {
        val packageSelector = PackageList(project, sdk)
        packageSelector.show()

        // Cancelling leaves the previously active packages untouched. On OK the selection replaces
        // them, even when it is empty.
        if (packageSelector.isOK) {
            val packages = packageSelector.selectedPackages
            PackageService.getInstance(project).setActivePackages(packages)
        }
    }

    companion object {
        private val LOG = Logger.getInstance(SelectPackagesAction::class.java)
    }
}
