package org.jetbrains.plugins.notebooks.jupyter.connections.execution

import com.google.gson.JsonParser
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import org.jetbrains.plugins.notebooks.jupyter.connections.ConfiguredServerJupyterModuleConnectionSettings
import org.jetbrains.plugins.notebooks.jupyter.connections.JupyterConnectionParametersSettings
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration
import org.jetbrains.plugins.notebooks.jupyter.nbformat.JupyterKernelSpec

/** A Jupyter server reached over its REST API. */
class JupyterServer(val url: String, val token: String?) {
  /** The kernels the server offers (GET api/kernelspecs); null when the server cannot be reached. */
  val kernelSpecs: List<JupyterKernelSpec>?
    get() = try {
      val request = HttpRequest.newBuilder(URI.create(url.trimEnd('/') + "/api/kernelspecs")).timeout(Duration.ofSeconds(10))
        .apply { token?.let { header("Authorization", "token $it") } }.build()
      val response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString())
      if (response.statusCode() != 200) throw JupyterRestClientErrorResponseException(response.statusCode(), response.body())
      JsonParser.parseString(response.body()).asJsonObject.getAsJsonObject("kernelspecs").entrySet().map { (name, value) ->
        val spec = value.asJsonObject.getAsJsonObject("spec")
        JupyterKernelSpec(name, spec?.get("display_name")?.asString ?: name, spec?.get("language")?.asString)
      }
    }
    catch (e: Exception) {
      LOG.info("Cannot list the kernels of $url: $e")
      null
    }

  companion object {
    private val LOG = logger<JupyterServer>()
  }
}

/** Thrown when the server answers a REST request with an error status. */
class JupyterRestClientErrorResponseException(val statusCode: Int, body: String) : Exception("HTTP $statusCode: $body")

/**
 * The server the file's notebooks run on: the configured server of the file's module. A managed server
 * is started by the notebook editor when a notebook runs, which is not part of these modules, so there
 * is none here.
 */
fun getJupyterServer(project: Project, virtualFile: VirtualFile?): JupyterServer? =
  when (val settings = JupyterConnectionParametersSettings.guessConnectionSettings(project, virtualFile)) {
    is ConfiguredServerJupyterModuleConnectionSettings -> JupyterServer(settings.url, settings.token)
    else -> null
  }
