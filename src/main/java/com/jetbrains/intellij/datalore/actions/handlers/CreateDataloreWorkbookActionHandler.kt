/*
 * Creates a workbook on the server from the name and notebook sheets set on the handler
 * beforehand, then records it locally. createWorkbook returns null when the name or auth token is
 * missing, the call returns nothing, or the response can't be parsed; otherwise it sets up sync
 * state and registers the workbook with the project.
 */
package com.jetbrains.intellij.datalore.actions.handlers

import com.intellij.openapi.project.Project
import com.jetbrains.intellij.datalore.api.DataloreController
import com.jetbrains.intellij.datalore.models.DataloreCreateWorkbookContext
import com.jetbrains.intellij.datalore.models.DataloreCreateWorkbookResponse
import com.jetbrains.intellij.datalore.models.WorkbookInfo
import com.jetbrains.intellij.datalore.models.notebooks.DataloreWorkbookSheet
import com.jetbrains.intellij.datalore.services.AuthService
import com.jetbrains.intellij.datalore.services.SyncService
import com.jetbrains.intellij.datalore.services.WorkbookService

class CreateDataloreWorkbookActionHandler(private val myProject: Project) {

    private val myWorkbookService: WorkbookService = WorkbookService.getInstance(myProject)
    private val mySyncService: SyncService = SyncService.getInstance(myProject)

    var name: String? = null
    var notebooks = emptyList<DataloreWorkbookSheet>()

    fun createWorkbook(): WorkbookInfo? {
        // A null name stops here, before any network call.
        val name = this.name ?: return null
        val token = AuthService.getInstance().token ?: return null

        val response = DataloreController.callCreateWorkbook(
            DataloreCreateWorkbookContext.create(
                myProject,
                name,
                notebooks
            ),
            token
        ) ?: return null

        val workbookInfo = (DataloreCreateWorkbookResponse.fromString(response) ?: return null).let {
            WorkbookInfo(it.rootId, it.fileId)
        }.also {
            it.name = this.name
        }

        // Sync setup runs before the workbook is added to WorkbookService, so a listed workbook
        // has already gone through createSync and updateCommitHash.
        mySyncService.createSync(workbookInfo)
        mySyncService.updateCommitHash(workbookInfo)
        myWorkbookService.addWorkbook(workbookInfo)

        return workbookInfo
    }
}
