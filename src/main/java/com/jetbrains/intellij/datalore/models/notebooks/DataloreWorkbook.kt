/*
 * Holds a versioned workbook and turns it into JSON with the default Json settings.
 */
package com.jetbrains.intellij.datalore.models.notebooks

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class DataloreWorkbook(
    val version: String,
    val data: DataloreWorkbookData
) {
    fun toJson(): String = Json.encodeToString(serializer(), this)
}
