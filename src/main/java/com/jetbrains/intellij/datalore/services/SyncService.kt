/*
 * Passes workbook sync requests on to a SyncEntity. A new SyncEntity is built from the project and
 * the WorkbookInfo on every call, so no sync state is kept between calls. When no entity can be
 * created, the calls return false or null.
 */
package com.jetbrains.intellij.datalore.services

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.intellij.datalore.models.SyncEntity
import com.jetbrains.intellij.datalore.models.WorkbookInfo

class SyncService private constructor(private val myProject: Project) {


    companion object {
        private val LOG = Logger.getInstance(SyncService::class.java)

        fun getInstance(project: Project): SyncService {
            return project.getService(SyncService::class.java)
        }
    }

    fun createSync(info : WorkbookInfo): Boolean {
        // The comparison with true maps a missing entity to false.
        return getEntity(info)?.applyAllFiles() == true
    }

    fun getChanges(info : WorkbookInfo): String? {
        return getEntity(info)?.getDiff()
    }

    fun commitChanges(info: WorkbookInfo): Boolean {
        return getEntity(info)?.applyChanges() == true
    }

    fun updateCommitHash(info: WorkbookInfo) {
        val entity = getEntity(info)
        // The hash is overwritten with null when no entity can be created.
        info.headHash = entity?.getHeadHash()
    }

    private fun getEntity(info : WorkbookInfo): SyncEntity? {
        return SyncEntity.createEntity(myProject, info)
    }
}
