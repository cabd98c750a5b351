package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ex.ProjectManagerEx
import com.intellij.openapi.util.Key
import com.jetbrains.rd.platform.codeWithMe.lux.DirectControlType
import com.jetbrains.rdserver.connection.ConnectionManager
import com.jetbrains.rdserver.ports.PortOption
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Path

/**
 * Holds whether the IDE runs as an unattended remote development host.
 */
@Service(Service.Level.APP)
class UnattendedHostManager {
  @Volatile
  var isUnattendedMode: Boolean = false

  /** How the controller is shown backend components directly (see createDirectTransferComponent). */
  @Volatile
  var directControlType: DirectControlType = DirectControlType.LUX

  /** The clients connected to the unattended host. */
  val connectionManager: ConnectionManager = ConnectionManager()

  /** Where clients reach the host, once unattended mode is initialised. */
  @Volatile
  private var endpoint: InetSocketAddress? = null

  /** Turns unattended mode on for clients that come on [bindAddress] (the loopback address when null) and [port]. */
  fun initUnattendedMode(bindAddress: InetAddress?, port: PortOption): ConnectionDetails {
    isUnattendedMode = true
    val address = bindAddress ?: InetAddress.getLoopbackAddress()
    endpoint = InetSocketAddress(address, port.port)
    return ConnectionDetails(address to port.port)
  }

  /** Where clients reach the host: its address and port. */
  data class ConnectionDetails(val address: Pair<InetAddress, Int>)

  /** Opens the project in the folder [path]. */
  fun openProject(path: String): Project = ProjectManagerEx.getInstanceEx().openProject(Path.of(path))

  /** The link a client joins the host with directly; null before unattended mode is initialised. */
  fun remoteDevDirectLink(): String? = endpoint?.let { "tcp://${it.hostString}:${it.port}" }

  companion object {
    /** The join-link file the unattended host was asked to write for a project it opened, if any. */
    val UNATTENDED_HOST_PROJECT_LINK_KEY: Key<String?> = Key.create("UNATTENDED_HOST_PROJECT_LINK_KEY")

    /** Whether the unattended host trusts every project it opens. */
    @Volatile
    var shouldTrustAllProjects: Boolean = false

    /** "true"/"false", or "1"/"0", as a boolean (case ignored); anything else is null. */
    fun toBooleanWithNumerics(value: String?): Boolean? = when (value?.lowercase()) {
      "true", "1" -> true
      "false", "0" -> false
      else -> null
    }

    @JvmStatic
    fun getInstance(): UnattendedHostManager = service()

    val instance: UnattendedHostManager
      @JvmName("instance") get() = getInstance()
  }
}
