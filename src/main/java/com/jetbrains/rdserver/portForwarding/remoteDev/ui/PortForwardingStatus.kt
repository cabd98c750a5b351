package com.jetbrains.rdserver.portForwarding.remoteDev.ui

import com.intellij.ui.AnimatedIcon
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rdserver.CodeWithMePluginBundle
import javax.swing.Icon

/** How the forwarding of a port in the tab stands. */
sealed class PortForwardingStatus {
  object Success : PortForwardingStatus()

  object Pending : PortForwardingStatus() {
    val defaultIcon: Icon get() = AnimatedIcon.Default.INSTANCE

    fun getMessage(port: ForwardedPort?): String =
      CodeWithMePluginBundle.message("port.forwarding.status.pending", port?.targetPortNumber ?: "")
  }

  class Error(val reason: String) : PortForwardingStatus()
}

/** The status of a line in the tab and the icon it shows. */
class PortForwardingStatusProperty {
  val status = Property<PortForwardingStatus>(PortForwardingStatus.Pending)
  val icon = Property<Icon>(PortForwardingStatus.Pending.defaultIcon)
}
