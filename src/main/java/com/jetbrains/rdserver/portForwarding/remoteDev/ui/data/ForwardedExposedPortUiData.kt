package com.jetbrains.rdserver.portForwarding.remoteDev.ui.data

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.CodeWithMePluginBundle

/** A line of the port-forwarding tab for a backend port exposed through a URL, which is its counterpart. */
internal class ForwardedExposedPortUiData(lifetime: Lifetime, forwardedPort: ForwardedPort? = null) :
  ForwardedDirectPortUiData(lifetime, forwardedPort) {
  override val counterpartPortPrefix: String get() = CodeWithMePluginBundle.message("port.forwarding.prefix.url")

  // The URL comes with the exposure, not from a port number.
  override fun onReset(forwardedPort: ForwardedPort) = Unit
}
