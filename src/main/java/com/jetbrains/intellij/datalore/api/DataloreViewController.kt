/*
 * Sends Datalore publishing calls over a caller-supplied HttpClient and turns the responses into
 * strings or exceptions. Each method pairs one request built by DataloreViewRequests with
 * requestWithStatus. The calls that touch a notebook pass a handler that maps HTTP 403 to
 * InvalidTokenException, and the update, meta and privacy calls also map 404 to
 * NotExistingNotebookException. When requestWithStatus yields null, the string methods return
 * null, while callUpdatePrivacy throws NullResponseException instead.
 */
package com.jetbrains.intellij.datalore.api

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.intellij.datalore.models.DatalorePublishingContext
import com.jetbrains.intellij.datalore.models.DataloreUpdatePrivacyContext
import com.jetbrains.intellij.datalore.models.DataloreUpdatePublishingContext
import org.apache.http.HttpResponse
import org.apache.http.client.HttpClient

object DataloreViewController : AbstractController() {
  override val logger: Logger = Logger.getInstance(DataloreViewController::class.java)

  fun callGetToken(client: HttpClient): String? =
    requestWithStatus(
      DataloreViewRequests.getTokenRequest(),
      client
    )?.getStringFromRequest()

  fun callGetTokenStatus(token: String, client: HttpClient): String? =
    requestWithStatus(
      DataloreViewRequests.getTokenStatusRequest(token),
      client
    )?.getStringFromRequest()

  fun callUpload(context: DatalorePublishingContext, client: HttpClient): String? =
    requestWithStatus(DataloreViewRequests.uploadRequest(context), client) { response ->
      when (response.statusLine.statusCode) {
        403 -> throw InvalidTokenException()
      }
    }?.getStringFromRequest()


  fun callUpdate(context: DataloreUpdatePublishingContext, client: HttpClient): String? =
    requestWithStatus(DataloreViewRequests.updateRequest(context), client) { response ->
      when (response.statusLine.statusCode) {
        403 -> throw InvalidTokenException()
        404 -> throw NotExistingNotebookException()
      }
    }?.getStringFromRequest()

  fun callGetMeta(notebookId: String, token: String, client: HttpClient): String? =
    requestWithStatus(DataloreViewRequests.getNotebookMeta(notebookId, token), client) { response ->
      when (response.statusLine.statusCode) {
        403 -> throw InvalidTokenException()
        404 -> throw NotExistingNotebookException()
      }
    }?.getStringFromRequest()

  fun callUpdatePrivacy(context: DataloreUpdatePrivacyContext, client: HttpClient) {
    requestWithStatus(DataloreViewRequests.updatePrivacy(context), client) { response ->
      when (response.statusLine.statusCode) {
        403 -> throw InvalidTokenException()
        404 -> throw NotExistingNotebookException()
      }
    } ?: throw NullResponseException()
  }

  fun callRevokeToken(token: String) {
    // This overload is called without a client, and its returned value is discarded, so the caller
    // receives nothing back.
    requestWithStatus(DataloreViewRequests.revokeTokenRequest(token))
  }
}
