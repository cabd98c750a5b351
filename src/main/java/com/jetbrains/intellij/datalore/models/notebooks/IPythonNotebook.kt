/*
 * Decodes notebook JSON into a list of cells through the shared Json instance, which skips unknown
 * keys.
 */
package com.jetbrains.intellij.datalore.models.notebooks

import kotlinx.serialization.Serializable

@Serializable
data class IPythonNotebook(val cells: List<IPythonNotebookCell>) {
    companion object {
        fun fromJson(json: String): IPythonNotebook {
            return myJson.decodeFromString(serializer(), json)
        }
    }
}
