/*
 * Serializable value pairing a sheet's name with the blocks it contains.
 */
package com.jetbrains.intellij.datalore.models.notebooks

import kotlinx.serialization.Serializable

@Serializable
data class DataloreWorkbookSheet(
    val name: String,
    val blocks: Collection<DataloreWorkbookBlock>
)
