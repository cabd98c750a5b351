package com.jetbrains.rdserver.portForwarding.remoteDev.ui.data

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.util.lifetime.Lifetime

/** A line of the port-forwarding tab for a client port forwarded back to the backend; its columns are still to be written with the line factory. */
internal abstract class ForwardedReversePortUiData(lifetime: Lifetime, forwardedPort: ForwardedPort? = null) :
  ForwardedPortUiData(lifetime, forwardedPort)
