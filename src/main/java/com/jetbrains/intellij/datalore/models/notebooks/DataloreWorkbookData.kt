/*
 * Bundles a workbook's sheets, a string-to-string attachments map and its Python package records
 * into one kotlinx-serializable value.
 */
package com.jetbrains.intellij.datalore.models.notebooks

import com.jetbrains.intellij.datalore.models.DatalorePyPackageInfo
import kotlinx.serialization.Serializable

@Serializable
data class DataloreWorkbookData(
    val sheets: Collection<DataloreWorkbookSheet>,
    val attachments: Map<String, String>,
    val packages: Collection<DatalorePyPackageInfo>
)
