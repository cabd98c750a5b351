/*
 * Serializable model of a publish response, which carries only the notebook metadata.
 */
package com.jetbrains.intellij.datalore.models

import kotlinx.serialization.Serializable

@Serializable
data class DatalorePublishingWorkbookResponse(
    val notebookMeta: DatalorePublishingNotebookMeta,
) {
    companion object {
        /**
         * Parses raw JSON text with myJson; malformed or mismatched input throws.
         */
        fun fromString(response: String): DatalorePublishingWorkbookResponse {
            return myJson.decodeFromString(serializer(), response)
        }
    }
}
