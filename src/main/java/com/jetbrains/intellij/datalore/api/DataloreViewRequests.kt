/*
 * Builds the Apache HTTP requests and URLs for Datalore notebook publishing and token handling.
 * The URI properties are getters that read DataloreEndpointConfig's publishingEndpoint on every
 * access, so a changed endpoint applies to the next request built. Token-bearing calls carry the
 * token as a query parameter added by URIBuilder. Notebook content goes in a binary multipart part
 * named by PUBLISHING_MIME_PART_NAME, and the privacy change sends a JSON body.
 * DataloreViewController consumes the request objects.
 */
package com.jetbrains.intellij.datalore.api

import com.jetbrains.intellij.datalore.config.DataloreEndpointConfig
import com.jetbrains.intellij.datalore.models.DatalorePublishingContext
import com.jetbrains.intellij.datalore.models.DataloreUpdatePrivacyContext
import com.jetbrains.intellij.datalore.models.DataloreUpdatePublishingContext
import java.net.URI
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.apache.http.client.methods.HttpDelete
import org.apache.http.client.methods.HttpGet
import org.apache.http.client.methods.HttpPost
import org.apache.http.client.methods.HttpPut
import org.apache.http.client.utils.URIBuilder

object DataloreViewRequests : AbstractRequests() {
  private const val TOKEN_PATH = "/api/token"
  private const val CONFIRM_TOKEN_PATH = "/confirm_token"
  private const val NOTEBOOKS_API_PATH = "/api/notebooks"
  private const val PUBLISHING_MIME_PART_NAME = "file"

  private const val GET_NOTEBOOK_PATH = "/notebook"

  private val notebooksApi: URI
    get() = URI(buildBasePublishingUrl() + NOTEBOOKS_API_PATH)


  private val getPublishedUrl: URI
    get() = URI(buildBasePublishingUrl() + GET_NOTEBOOK_PATH)

  private val tokenUrl: URI
    get() = URI(buildBasePublishingUrl() + TOKEN_PATH)

  private val confirmTokenUrl: URI
    get() = URI(buildBasePublishingUrl() + CONFIRM_TOKEN_PATH)

  private fun buildBasePublishingUrl(): String =
    DataloreRequests.buildUrl(DataloreEndpointConfig.instance.publishingEndpoint)

  private const val TERMS_PATH = "/terms"
  /**
   * Unlike the other URIs, this one is fixed when the object is initialised and does not follow
   * the configured endpoint.
   */
  val termsUrl: URI = URI("https://datalore.jetbrains.com$TERMS_PATH")

  /**
   * This is plain string concatenation: for notebook id abc the result is the base URL plus
   * /notebook/abc, with no escaping of the id.
   */
  fun getPublishedNotebookUrl(notebookId: String) = "$getPublishedUrl/$notebookId"

  fun getTokenRequest(): HttpGet = HttpGet(tokenUrl)

  /**
   * URIBuilder encodes the confirmation token as a query value, giving the base URL plus
   * /confirm_token?confirmationToken= and the encoded value.
   */
  fun getConfirmTokenUrl(confirmationToken: String): URI {
    val uri = URIBuilder(confirmTokenUrl)
      .addParameter("confirmationToken", confirmationToken)
      .build()
    return uri
  }

  /**
   * This uses the same path as getTokenRequest and revokeTokenRequest; only the token query
   * parameter and the HTTP method differ.
   */
  fun getTokenStatusRequest(token: String): HttpGet {
    val url = URIBuilder(tokenUrl)
      .addParameter("token", token)
      .build()
    return HttpGet(url)
  }

  fun uploadRequest(context: DatalorePublishingContext): HttpPut {
    val url = URIBuilder(notebooksApi)
      .addParameter("token", context.token)
      .addParameter("share", context.public.toString())
      .build()
    val putRequest = HttpPut(url)
    putRequest.entity = getBinaryMultipartEntity(PUBLISHING_MIME_PART_NAME, context.content, context.filename)
    return putRequest
  }

  fun updateRequest(context: DataloreUpdatePublishingContext): HttpPost {
    // The id is spliced into the path before URIBuilder parses it, so an id containing reserved
    // characters changes the resulting path or query.
    val url = URIBuilder("$notebooksApi/${context.id}")
      .addParameter("token", context.token)
      .build()
    val postRequest = HttpPost(url)
    postRequest.entity = getBinaryMultipartEntity(PUBLISHING_MIME_PART_NAME, context.content, context.filename)
    return postRequest
  }

  private const val META_PATH = "meta"
  fun getNotebookMeta(notebookId: String, token: String): HttpGet {
    // For notebook id abc and token t, this yields the base URL plus
    // /api/notebooks/abc/meta?token=t.
    val url = URIBuilder(notebooksApi.toString() + "/$notebookId/$META_PATH")
      .addParameter("token", token)
      .build()
    return HttpGet(url)
  }

  private const val SHARE_PATH = "share"
  fun updatePrivacy(context: DataloreUpdatePrivacyContext): HttpPost {
    val url = URIBuilder(notebooksApi.toString() + "/${context.notebookId}/$SHARE_PATH")
      .addParameter("token", context.token)
      .build()
    val postRequest = HttpPost(url)
    // For public set to true, PrivacyRequest serialises to {"public":true}, and that string is
    // passed to getJsonEntity to become the POST entity.
    postRequest.entity = getJsonEntity(
      Json.encodeToString(PrivacyRequest.serializer(), PrivacyRequest(context.public))
    )
    return postRequest
  }

  @Serializable
  private data class PrivacyRequest(val public: Boolean)


  /**
   * This shares tokenUrl with the token fetch and status calls; only the DELETE method sets this
   * request apart.
   */
  fun revokeTokenRequest(token: String): HttpDelete {
    val url = URIBuilder(tokenUrl)
      .addParameter("token", token)
      .build()
    return HttpDelete(url)
  }
}
