/*
 * Sends a file to an upload service with one HTTP PUT and returns the address the service answers
 * with. The service's base address comes from a system property. A missing property, a status
 * outside 2xx or a cancellation through the indicator ends the upload with an exception.
 */
package com.jetbrains.rd.platform.diagnostics

import com.intellij.openapi.progress.ProgressIndicator
import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.charset.StandardCharsets

/** Uploads support information (logs, reports) to the upload service named by the setting support.upload.url. */
object SupportInformationUploader {
  private const val URL_SETTING = "support.upload.url"

  /** Uploads [file] as [fileName] and returns where the service keeps it. */
  fun uploadFile(file: File, fileName: String, indicator: ProgressIndicator?): URI {
    val service = System.getProperty(URL_SETTING) ?: throw IllegalStateException("No upload service is set ($URL_SETTING)")
    indicator?.text = "Uploading $fileName"
    indicator?.checkCanceled()
    // The file name is URL-encoded and joined after exactly one slash, since trailing slashes of
    // the base are trimmed first.
    val request = HttpRequest.newBuilder(URI.create(service.trimEnd('/') + "/" + URLEncoder.encode(fileName, StandardCharsets.UTF_8)))
      .PUT(HttpRequest.BodyPublishers.ofFile(file.toPath()))
      .build()
    val response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString())
    indicator?.checkCanceled()
    if (response.statusCode() / 100 != 2) {
      throw IOException("Upload of $fileName failed: HTTP ${response.statusCode()}")
    }
    return URI.create(response.body().trim())
  }
}
