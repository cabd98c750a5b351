/*
 * Splits a "root/file" sync id into its two parts and bundles them with a patch string.
 */
package com.jetbrains.intellij.datalore.models

data class DataloreSyncWorkbookContext(val rootId: String, val fileId: String, val patch: String) {
    companion object {
        /**
         * For "r1/f9", rootId is "r1" and fileId is "f9"; any third segment is ignored.
         */
        fun create(syncId: String, patch: String): DataloreSyncWorkbookContext {
            val rootId = getRootId(syncId)
            val fileId = getFileId(syncId)
            return DataloreSyncWorkbookContext(rootId, fileId, patch)
        }

        private fun getRootId(syncId: String): String {
            return syncId.split("/").getOrNull(0) ?: ""
        }

        private fun getFileId(syncId: String): String {
            // With no slash, such as "r1", there is no second segment, so fileId becomes empty.
            return syncId.split("/").getOrNull(1) ?: ""
        }
    }
}
