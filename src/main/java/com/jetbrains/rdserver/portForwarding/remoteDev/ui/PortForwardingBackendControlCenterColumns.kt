package com.jetbrains.rdserver.portForwarding.remoteDev.ui

/** The columns of a line in the port-forwarding tab. */
enum class PortForwardingBackendControlCenterColumns {
  STATUS, TARGET_PORT_PREFIX_TEXT, TARGET_PORT_VALUE, ARROW_TEXT, COUNTERPART_PORT_PREFIX_TEXT, COUNTERPART_PORT_VALUE, NAME,
}
