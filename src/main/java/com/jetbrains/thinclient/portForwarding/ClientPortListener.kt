package com.jetbrains.thinclient.portForwarding

/** Shows on the link the client's port that a forwarded port got. */
internal class ClientPortListener(private val link: ThinClientPortForwardingPanelWidget.ForwardedPortDropDownLink) : (Int) -> Unit {
  override fun invoke(port: Int) {
    link.selectedItem = port
  }
}
