/*
 * Tests the logs uploader against a local upload service created with each test instance. The
 * support.upload.url system property points the uploader at that service, and stop clears the
 * property after each test. One test uploads a zip and fetches it back from the returned URI. The
 * other points the uploader at a path the service refuses and expects an IOException.
 */
package com.jetbrains.thinclient.actions

import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import uploadservice.UploadService
import java.io.IOException
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Path
import kotlin.io.path.writeText

/** The logs upload: the zipped logs go to the support upload service, which the setting points at. */
class LogsUploaderTest {
  @TempDir
  lateinit var dir: Path
  /**
   * Started when the test instance is built, and closed after each test in stop.
   */
  private val service = UploadService.start()

  @AfterEach
  fun stop() {
    service.close()
    System.clearProperty("support.upload.url")
  }

  @Test
  fun `uploads the file and answers where the service keeps it`() = runBlocking {
    System.setProperty("support.upload.url", service.uploadUrl())
    val file = dir.resolve("logs.zip").also { it.writeText("log lines") }.toFile()
    val uri = LogsUploader(file)()
    // Only the last path segment is compared, so the service may keep the file under any folder.
    // For a path like /x/y/logs.zip, the substring from the last slash is /logs.zip.
    assertEquals("/logs.zip", uri.path.substring(uri.path.lastIndexOf('/')))
    // A plain GET on the returned URI must give back the uploaded text, so the service keeps the
    // file where the URI says.
    val body = HttpClient.newHttpClient().send(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofString()).body()
    assertEquals("log lines", body)
  }

  @Test
  fun `a refused upload fails`() {
    System.setProperty("support.upload.url", service.address() + "/files")
    val file = dir.resolve("logs.zip").also { it.writeText("log lines") }.toFile()
    // runBlocking rethrows the coroutine's exception, so the IOException from the refused upload
    // reaches assertThrows.
    assertThrows(IOException::class.java) { runBlocking { LogsUploader(file)() } }
  }
}
