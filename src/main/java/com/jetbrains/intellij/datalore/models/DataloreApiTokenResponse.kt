/*
 * Serializable reply carrying an API token and a result code, either of which may be null.
 */
package com.jetbrains.intellij.datalore.models

import kotlinx.serialization.Serializable

@Serializable
data class DataloreApiTokenResponse(val token: String?, val resultCode: String?)
