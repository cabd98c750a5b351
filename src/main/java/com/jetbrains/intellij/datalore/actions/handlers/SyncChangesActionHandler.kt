/*
 * Pushes local changes of each workbook in the project's WorkbookService to the server and reports
 * the outcome. For each workbook it commits through SyncService, fetches the changes, sends them
 * with callSyncWorkbook and then updates the stored commit hash; one summary notification follows
 * the loop.
 */
package com.jetbrains.intellij.datalore.actions.handlers

import com.intellij.openapi.project.Project
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.api.DataloreController
import com.jetbrains.intellij.datalore.models.DataloreSyncWorkbookContext
import com.jetbrains.intellij.datalore.services.AuthService
import com.jetbrains.intellij.datalore.services.SyncService
import com.jetbrains.intellij.datalore.services.WorkbookService
import com.jetbrains.intellij.datalore.util.NotificationUtil

class SyncChangesActionHandler(private val myProject: Project) {

    private val mySyncService: SyncService = SyncService.getInstance(myProject)

    fun syncWorkbooks() {
        val workbooks = WorkbookService.getInstance(myProject).createdWorkbooks

        var successSyncCount = 0
        val token = AuthService.getInstance().token
        // Without a token nothing is committed or sent; only the error notification is shown.
        if (token == null) {
            NotificationUtil.fireErrorNotification(myProject, "You are not logged in")
            return
        }

        workbooks.forEach {
            val committed = mySyncService.commitChanges(it)
            if (!committed) {
                NotificationUtil.fireErrorNotification(myProject, "Error while committing changes for ${it.name}")
                // return@forEach skips only this workbook; the loop continues with the next one.
                return@forEach
            }
            try {
                val changes = mySyncService.getChanges(it) ?: return@forEach
                // A null or empty change list skips the upload and is not counted, so three
                // workbooks with no changes end in the "no workbooks synced" warning.
                if (changes.isEmpty()) return@forEach

                DataloreController.callSyncWorkbook(
                    DataloreSyncWorkbookContext.create(
                        it.getSyncId(),
                        changes
                    ),
                    token
                )
                // The commit hash moves only after the upload returns without a RuntimeException;
                // a thrown one skips this and the count.
                mySyncService.updateCommitHash(it)
                successSyncCount++
            } catch (e: java.lang.RuntimeException) {
                NotificationUtil.fireErrorNotification(
                    myProject,
                    DataloreBundle.message("datalore.sync_workbook.error_prefix")
                )
            }
        }

        // The message gets successes and the total, e.g. 2 and 3 when one of three workbooks
        // failed to commit.
        if (successSyncCount == 0) {
            NotificationUtil.fireWarningNotification(
                myProject,
                text = DataloreBundle.message("datalore.sync_workbook.notification.no_workbooks_synced")
            )
        } else {
            NotificationUtil.fireOkNotification(
                myProject,
                DataloreBundle.message("datalore.sync_workbook.notification.ok", successSyncCount, workbooks.size)
            )
        }
    }
}
