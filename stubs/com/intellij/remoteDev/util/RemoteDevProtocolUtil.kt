// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.remoteDev.util

import java.net.URLEncoder

/** What a client needs to reach the IDE over SSH: the IDE's folder, the project, and the SSH host, port and user. */
data class SshLinkConnectionDetails(val idePath: String, val projectPath: String, val host: String, val port: Int, val user: String) {
  fun toParams(): Map<String, String> =
    mapOf("idePath" to idePath, "projectPath" to projectPath, "host" to host, "port" to port.toString(), "user" to user)
}

/** Makes the links a client joins the IDE with from their parameters. */
object RemoteDevProtocolUtil {
  /** A web link: this machine's address with the parameters in its fragment. */
  fun createHttpUrl(params: Map<String, String>): String = "http://localhost/remote-dev#" + query(params)

  /** A link the client application opens itself. */
  fun createGatewayUrl(params: Map<String, String>): String = "remote-dev://connect#" + query(params)

  private fun query(params: Map<String, String>): String =
    params.entries.joinToString("&") { (key, value) -> key + "=" + URLEncoder.encode(value, Charsets.UTF_8) }
}
