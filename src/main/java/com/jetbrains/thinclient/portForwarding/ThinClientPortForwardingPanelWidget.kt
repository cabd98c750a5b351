package com.jetbrains.thinclient.portForwarding

import com.intellij.ui.components.DropDownLink

/**
 * The port-forwarding panel's widget. Only the link that shows the client's port of a forwarded port, which the
 * port component's handler updates, stands here.
 */
class ThinClientPortForwardingPanelWidget {
  class ForwardedPortDropDownLink(clientPort: Int?) : DropDownLink<Int?>(clientPort)
}
