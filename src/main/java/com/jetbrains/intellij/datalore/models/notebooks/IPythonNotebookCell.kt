/*
 * Holds one notebook cell decoded from JSON, mapping its raw type string to CellType and joining
 * its source lines into one string.
 */
package com.jetbrains.intellij.datalore.models.notebooks

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IPythonNotebookCell(
    @SerialName("cell_type")
    private val myCellType: String,

    @SerialName("source")
    private val mySource: List<String>
) {
    val cellType: CellType
        get() = CellType.fromIPython(myCellType)

    /**
     * The empty separator means ["a\n", "b"] becomes "a\nb".
     */
    val source: String
        get() = mySource.joinToString(separator = "")
}
