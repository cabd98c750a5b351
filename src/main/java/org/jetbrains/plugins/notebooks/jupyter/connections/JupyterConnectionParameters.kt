package org.jetbrains.plugins.notebooks.jupyter.connections

import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException
import java.net.URLDecoder

/** Where a Jupyter server is: its URL (without query) and the token its "token" query parameter gives. */
class JupyterConnectionParameters(val urlString: String,
                                  val token: String?,
                                  val isConfigured: Boolean,
                                  val isManaged: Boolean,
                                  val isRemote: Boolean) {
  companion object {
    /** Reads a URL such as http://127.0.0.1:8888/?token=abc; throws MalformedURLException for one that is not an http(s) URL. */
    @Throws(MalformedURLException::class)
    fun fromUrlString(url: String, isConfigured: Boolean, isManaged: Boolean, isRemote: Boolean): JupyterConnectionParameters {
      val uri = try { URI(url.trim()) } catch (e: URISyntaxException) { throw MalformedURLException(e.message) }
      if (uri.scheme !in setOf("http", "https") || uri.host == null) throw MalformedURLException("not an http(s) URL: $url")
      val token = uri.rawQuery?.split('&')?.map { it.split('=', limit = 2) }?.firstOrNull { it[0] == "token" }
        ?.getOrNull(1)?.let { URLDecoder.decode(it, Charsets.UTF_8) }
      val base = URI(uri.scheme, uri.rawAuthority, uri.path.ifEmpty { "/" }, null, null).toString()
      return JupyterConnectionParameters(base, token, isConfigured, isManaged, isRemote)
    }
  }
}
