/*
 * Shared Json instance that ignores unknown keys while decoding instead of failing on them.
 */
package com.jetbrains.intellij.datalore.models

import kotlinx.serialization.json.Json

internal val myJson = Json { ignoreUnknownKeys = true }
