/*
 * Turns a published notebook's JSON metadata into this class using the shared myJson decoder, and
 * builds its view URL from the notebook id.
 */
package com.jetbrains.intellij.datalore.models

import com.jetbrains.intellij.datalore.api.DataloreViewRequests
import kotlinx.serialization.Serializable

@Serializable
data class DatalorePublishingNotebookMeta(
  val notebookId: String,
  val owner: String,
  val public: Boolean
) {

  companion object {

    fun fromString(response: String): DatalorePublishingNotebookMeta {
      return myJson.decodeFromString(serializer(), response)
    }
  }

  /**
   * Computed from notebookId on each read, with no backing field, so kotlinx.serialization leaves
   * it out of the JSON.
   */
  val link: String
    get() = DataloreViewRequests.getPublishedNotebookUrl(notebookId)
}
