package com.jetbrains.rdserver.portForwarding.remoteDev.ui.data

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.CodeWithMePluginBundle

/** A line of the port-forwarding tab for a client port forwarded back to the backend. */
internal class ForwardedReversePortUiData(lifetime: Lifetime, forwardedPort: ForwardedPort? = null) :
  ForwardedDirectPortUiData(lifetime, forwardedPort) {
  override val targetPortPrefix: String get() = CodeWithMePluginBundle.message("port.forwarding.prefix.client")
  override val counterpartPortPrefix: String get() = CodeWithMePluginBundle.message("port.forwarding.prefix.backend")
}
