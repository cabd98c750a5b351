/*
 * Parses a "rootId/fileId" reply into its two ids, or returns null when the reply is malformed.
 */
package com.jetbrains.intellij.datalore.models

import com.intellij.openapi.diagnostic.Logger

class DataloreCreateWorkbookResponse(val rootId: String, val fileId: String) {
  companion object {
    private val LOG = Logger.getInstance(DataloreCreateWorkbookResponse::class.java)

    fun fromString(response: String): DataloreCreateWorkbookResponse? {
      // The reply must split into exactly two parts. "a/b" parses, while "a" or "a/b/c" logs an
      // error and yields null.
      val fields = response.split("/")
      if (fields.size != 2) {
        LOG.error("Error on parsing DataloreCreateWorkbookResponse. Response: $response")
        return null
      }
      return DataloreCreateWorkbookResponse(fields[0], fields[1])
    }
  }
}
