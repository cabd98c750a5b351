/*
 * Maps notebook cell kinds between IPython type names and Datalore tags; any name that matches
 * nothing becomes UNKNOWN.
 */
package com.jetbrains.intellij.datalore.models.notebooks

enum class CellType(val dataloreTag: String) {
    MARKDOWN("MD"),
    CODE("CODE"),
    UNKNOWN("");

    companion object {
        /**
         * Matching is case-sensitive, so "Code" yields UNKNOWN.
         */
        fun fromIPython(type: String): CellType {
            return when (type) {
                "code" -> CODE
                "markdown" -> MARKDOWN
                else -> UNKNOWN
            }
        }

        fun fromDatalore(type: String): CellType {
            return values().firstOrNull { it.dataloreTag == type } ?: UNKNOWN
        }
    }
}
