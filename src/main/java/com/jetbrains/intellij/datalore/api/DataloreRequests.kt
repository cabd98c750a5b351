/*
 * Builds the Datalore API requests, where each URL is the configured endpoint URL plus a fixed
 * path, looked up on every call rather than cached. The token request posts the email as JSON.
 * AuthorizedRequest adds its token as a query parameter both to workbook creation, which posts the
 * generated JSON as a multipart file, and to sync, which sends the patch text as a PATCH body.
 */
package com.jetbrains.intellij.datalore.api

import com.jetbrains.intellij.datalore.config.DataloreEndpointConfig
import com.jetbrains.intellij.datalore.models.DataloreCreateWorkbookContext
import com.jetbrains.intellij.datalore.models.DataloreSyncWorkbookContext
import java.net.URI
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.apache.http.client.methods.HttpPatch
import org.apache.http.client.methods.HttpPost
import org.apache.http.client.utils.URIBuilder

object DataloreRequests : AbstractRequests() {

    @Serializable
    private data class TokenRequest(val email: String)

    private const val CREATE_WORKBOOK_API_PATH = "/create_workbook"
    private const val SYNC_WORKBOOK_API_PATH = "/pycharm"
    private const val GET_WORKBOOK_API_PATH = "/workbook"
    private const val TOKEN_API_PATH = "/auth_token"

    private const val CREATE_WORKBOOK_MIME_PART_NAME = "workbook"

    private fun getCreateWorkbookUrl() = URI(buildBaseUrl() + CREATE_WORKBOOK_API_PATH)

    private fun getSyncWorkbookUrl() = URI(buildBaseUrl() + SYNC_WORKBOOK_API_PATH)

    private fun getWorkbookBaseUrl() = URI(buildBaseUrl() + GET_WORKBOOK_API_PATH)

    private fun getTokenUrl() = URI(buildBaseUrl() + TOKEN_API_PATH)

    private fun buildBaseUrl() = buildUrl(DataloreEndpointConfig.instance.dataloreEndpoint)

    /**
     * Joins by plain string concatenation; for example, rootId r1 and fileId f2 give the workbook
     * base URL followed by /r1/f2, with the ids not URL-encoded.
     */
    fun getWorkbookUrl(rootId: String, fileId: String) = "${getWorkbookBaseUrl()}/$rootId/$fileId"

    fun tokenRequest(email: String): HttpPost {
        return HttpPost(getTokenUrl()).apply {
            entity = getJsonEntity(Json.encodeToString(TokenRequest.serializer(), TokenRequest(email)))
        }
    }

    class AuthorizedRequest(private val token: String) {
        fun createWorkbookRequest(context: DataloreCreateWorkbookContext): HttpPost {
            return HttpPost(addTokenToURI(getCreateWorkbookUrl())).apply {
                entity = getBinaryMultipartEntity(CREATE_WORKBOOK_MIME_PART_NAME, context.generateJson(), context.name)
            }
        }

        fun syncWorkbookRequest(context: DataloreSyncWorkbookContext): HttpPatch {
            return HttpPatch(addTokenToURI(getSyncUrlWithParameters(context))).apply {
                // The context's patch must be set, since a null patch throws before any request is
                // built; the text is sent as UTF-8 bytes.
                entity = getBinaryEntity(context.patch!!.toByteArray())
            }
        }

        private fun getSyncUrlWithParameters(context: DataloreSyncWorkbookContext): URI {
            return URIBuilder(getSyncWorkbookUrl())
                .addParameter("rootId", context.rootId)
                .addParameter("fileId", context.fileId)
                .build()
        }

        /**
         * The token is appended last, so it follows any parameters already on the URI, e.g.
         * ...?rootId=a&fileId=b&token=t.
         */
        private fun addTokenToURI(uri: URI): URI {
            return URIBuilder(uri)
                .addParameter("token", token)
                .build()
        }
    }
}
