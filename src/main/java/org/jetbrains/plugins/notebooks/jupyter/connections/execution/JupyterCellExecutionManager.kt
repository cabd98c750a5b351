/*
 * Runs a cell's code by finding its notebook's server, asking the server's REST API which kernel
 * runs a notebook with that file's name, and sending one execute_request to that kernel. Any
 * exception on the way goes to onError rather than to the caller.
 */
package org.jetbrains.plugins.notebooks.jupyter.connections.execution

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.intellij.openapi.project.Project
import org.jetbrains.plugins.notebooks.jupyter.connections.execution.core.JupyterNotebookSession
import org.jetbrains.plugins.notebooks.jupyter.psi.JupyterCell
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration
import java.util.UUID

/** Runs code in the kernel of a cell's notebook, on the notebook's Jupyter server. */
class JupyterCellExecutionManager(private val project: Project) {
  /** Sends the code to the kernel; a silent execution keeps it out of the kernel's history and output. */
  fun executeCode(code: String, cell: JupyterCell, onError: (Throwable) -> Unit, useSilentExecution: Boolean) {
    try {
      val server = getJupyterServer(project, cell.file) ?: throw IllegalStateException("No Jupyter server for ${cell.file.name}")
      // use closes the session once the request is sent, even when sending throws.
      JupyterNotebookSession(server, findKernelId(server, cell.file.name)).use { session ->
        val content = JsonObject().apply {
          addProperty("code", code)
          addProperty("silent", useSilentExecution)
          // Silent runs skip history: store_history is always the opposite of silent.
          addProperty("store_history", !useSilentExecution)
        }
        session.sendShellMessage("execute_request", content, UUID.randomUUID().toString())
      }
    }
    catch (e: Exception) {
      onError(e)
    }
  }

  /** The kernel of the server's session whose notebook has the file's name (GET api/sessions). */
  private fun findKernelId(server: JupyterServer, notebookName: String): String {
    val request = HttpRequest.newBuilder(URI.create(server.url.trimEnd('/') + "/api/sessions")).timeout(Duration.ofSeconds(10))
      .apply { server.token?.let { header("Authorization", "token $it") } }.build()
    val response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString())
    // Any status but 200 becomes an exception that carries the status and the body.
    if (response.statusCode() != 200) throw JupyterRestClientErrorResponseException(response.statusCode(), response.body())
    // Matching compares only the last path segment, so the first listed session whose notebook has
    // this name wins, whatever its folder.
    return JsonParser.parseString(response.body()).asJsonArray.map { it.asJsonObject }
             .firstOrNull { it.get("path")?.asString?.substringAfterLast('/') == notebookName }
             ?.getAsJsonObject("kernel")?.get("id")?.asString
           ?: throw IllegalStateException("No running kernel for $notebookName")
  }

  companion object {
    fun getInstance(project: Project): JupyterCellExecutionManager = project.getService(JupyterCellExecutionManager::class.java)
  }
}
