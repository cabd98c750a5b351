/*
 * Holds one default Apache client, used by requests that pass no client of their own.
 */
package com.jetbrains.intellij.datalore.api

import org.apache.http.impl.client.CloseableHttpClient
import org.apache.http.impl.client.HttpClients

object DataloreHttpClient {
    val GLOBAL_HTTP_CLIENT: CloseableHttpClient = HttpClients.createDefault()
}
