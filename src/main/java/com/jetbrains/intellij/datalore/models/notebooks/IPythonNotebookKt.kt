/*
 * Shared Json setup for notebook parsing, which ignores keys the models don't declare.
 */
@file:JvmName("IPythonNotebookKt")

package com.jetbrains.intellij.datalore.models.notebooks

import kotlinx.serialization.json.Json

internal val myJson = Json {
    ignoreUnknownKeys = true
}
