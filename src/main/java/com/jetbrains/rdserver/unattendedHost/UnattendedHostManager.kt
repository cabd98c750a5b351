package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.rd.platform.codeWithMe.lux.DirectControlType
import com.jetbrains.rdserver.ports.PortOption
import java.net.InetAddress
import java.net.InetSocketAddress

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

  /** Where clients reach the host, once unattended mode is initialised. */
  @Volatile
  private var endpoint: InetSocketAddress? = null

  /** Turns unattended mode on for clients that come on [bindAddress] (the loopback address when null) and [port]. */
  fun initUnattendedMode(bindAddress: InetAddress?, port: PortOption) {
    isUnattendedMode = true
    endpoint = InetSocketAddress(bindAddress ?: InetAddress.getLoopbackAddress(), port.port)
  }

  /** The link a client joins the host with directly; null before unattended mode is initialised. */
  fun remoteDevDirectLink(): String? = endpoint?.let { "tcp://${it.hostString}:${it.port}" }

  companion object {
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
