/*
 * One workbook cell: its text and its kind, written as a Datalore tag.
 */
package com.jetbrains.intellij.datalore.models.notebooks

import kotlinx.serialization.Serializable

@Serializable
data class DataloreWorkbookBlock(
    @Serializable(with = DataloreCellTypeSerializer::class)
    val type: CellType,
    val text: String
)
