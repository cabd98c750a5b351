/*
 * Decodes a publishing token response from JSON; creationDate must be present, while absent
 * optional fields default to null.
 */
package com.jetbrains.intellij.datalore.models

import kotlinx.serialization.Serializable

@Serializable
data class DatalorePublishingTokenResponse(
  val value: String,
  val confirmationToken: String? = null,
  val ownerId: String? = null,
  val creationDate: Long,
  val confirmationDate: Long? = null
) {

  /**
   * Checks only ownerId; confirmationToken and confirmationDate play no part.
   */
  val isValidated: Boolean
    get() = ownerId != null

  companion object {

    fun fromString(response: String): DatalorePublishingTokenResponse {
      return myJson.decodeFromString(serializer(), response)
    }
  }
}
