/*
 * Builds Apache HTTP request bodies for the endpoint objects: a JSON text entity, a raw binary
 * entity and a single-part multipart upload, plus the base URL taken from the configured endpoint.
 */
package com.jetbrains.intellij.datalore.api

import com.jetbrains.intellij.datalore.config.DataloreEndpoint
import kotlin.text.Charsets
import org.apache.http.HttpEntity
import org.apache.http.client.entity.EntityBuilder
import org.apache.http.entity.ContentType
import org.apache.http.entity.mime.HttpMultipartMode
import org.apache.http.entity.mime.MultipartEntityBuilder

abstract class AbstractRequests {
    fun buildUrl(endpoint: DataloreEndpoint): String {
        return endpoint.url
    }

    fun getJsonEntity(json: String): HttpEntity {
        return EntityBuilder.create()
            .setContentType(ContentType.APPLICATION_JSON)
            .setText(json).build()
    }

    fun getBinaryEntity(content: ByteArray): HttpEntity {
        return EntityBuilder.create().setBinary(content).build()
    }

    /**
     * Produces one form part named by name, typed application/octet-stream and carrying filename,
     * with UTF-8 used for header text such as that file name.
     */
    fun getBinaryMultipartEntity(name: String, content: ByteArray, filename: String): HttpEntity {
        return MultipartEntityBuilder.create()
            .addBinaryBody(name, content, ContentType.DEFAULT_BINARY, filename)
            .setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
            .setCharset(Charsets.UTF_8)
            .build()
    }
}
