/*
 * Executes HTTP requests and filters their responses by status code. Subclasses supply a logger
 * and call requestWithStatus with a request and an expected status, getting back either the
 * response or null. A mismatched status runs the optional error handler, then logs the status and
 * body, while caught I/O and illegal-state errors are logged and also yield null.
 * getStringFromRequest reads a response body as text.
 */
package com.jetbrains.intellij.datalore.api

import com.intellij.openapi.diagnostic.Logger
import java.io.IOException
import java.nio.charset.Charset
import org.apache.http.HttpResponse
import org.apache.http.HttpStatus
import org.apache.http.client.HttpClient
import org.apache.http.client.methods.HttpUriRequest
import org.apache.http.util.EntityUtils

abstract class AbstractController {

    abstract val logger: Logger

    /**
     * Wraps the single expected code in a predicate; for example, expectedStatus 201 accepts only
     * a response whose status line reads 201, so a 200 would be rejected.
     */
    fun requestWithStatus(
        request: HttpUriRequest,
        client: HttpClient = DataloreHttpClient.GLOBAL_HTTP_CLIENT,
        expectedStatus: Int = HttpStatus.SC_OK,
        errorHandler: ((HttpResponse) -> Unit)? = null,
    ): HttpResponse? = requestWithStatus(request, client, { it.statusLine.statusCode == expectedStatus }, errorHandler)

    // Returns the response only when it passes the status check; otherwise logs and returns null.
    private fun requestWithStatus(
        request: HttpUriRequest,
        client: HttpClient = DataloreHttpClient.GLOBAL_HTTP_CLIENT,
        expectedStatus: (HttpResponse) -> Boolean,
        errorHandler: ((HttpResponse) -> Unit)? = null,
    ): HttpResponse? {
        try {
            client.execute(request).also { response ->
                if (!expectedStatus(response)) {
                    // The handler runs before logError because logging reads the body, which may
                    // leave the entity stream consumed for anyone reading afterwards.
                    errorHandler?.invoke(response)
                    logError(response)
                } else {
                    return response
                }
            }
        } catch (e: IOException) {
            logger.warn("Error when executing HTTP request: ${e.message}")
        } catch (e: IllegalStateException) {
            logger.warn("Error when executing HTTP request: ${e.message}")
        }
        return null
    }

    /**
     * The default charset is only the fallback used when the response's content type names no
     * charset.
     */
    fun HttpResponse.getStringFromRequest(): String = EntityUtils.toString(entity, Charset.defaultCharset())

    private fun logError(response: HttpResponse) {
        logger.warn("Not expected status received: ${response.statusLine.statusCode}. Response body: ${response.getStringFromRequest()}")
    }
}
