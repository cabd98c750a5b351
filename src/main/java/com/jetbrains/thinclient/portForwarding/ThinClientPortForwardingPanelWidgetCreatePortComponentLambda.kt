/*
 * Shows or hides the port widgets depending on whether port info is present: the label, port
 * drop-down and action link appear only with a port, the suggestion drop-down only without one.
 * With a port present, its client port is advised with a ClientPortListener bound to the port
 * drop-down.
 */
package com.jetbrains.thinclient.portForwarding

import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.DropDownLink
import com.jetbrains.codeWithMe.model.ForwardedRdPortInfo
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JLabel

internal class ThinClientPortForwardingPanelWidgetCreatePortComponentLambda(private val forwardedToLabel: JLabel, private val clientPortDropDownLink: ThinClientPortForwardingPanelWidget.ForwardedPortDropDownLink, private val actionLink: ActionLink, private val suggestionDropDown: DropDownLink<Int>) :
    kotlin.jvm.functions.Function2<Lifetime, ForwardedRdPortInfo?, Unit> {
  override fun invoke(portInfoLifetime: Lifetime, portInfo: ForwardedRdPortInfo?) {
    forwardedToLabel.setVisible(portInfo != null)
    clientPortDropDownLink.setVisible(portInfo != null)
    actionLink.setVisible(portInfo != null)
    // the suggestion drop-down is shown only while no port is forwarded
    suggestionDropDown.setVisible(
            portInfo == null
    )
    // The subscription is tied to portInfoLifetime, so it ends with that lifetime; null port info
    // or a null clientPort skips subscribing.
    portInfo?.clientPort?.let{ port ->
            port.advise(portInfoLifetime, ClientPortListener(clientPortDropDownLink))
    }
  }
}
