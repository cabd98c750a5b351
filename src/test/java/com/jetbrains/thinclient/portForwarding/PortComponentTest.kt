/*
 * Checks the handler that the port component runs for each port state. With a null port info only
 * the suggestions dropdown shows. With a forwarded port the label, client-port link and stop
 * action show and the suggestions hide. While the lifetime handed in with that port lives, the
 * link follows the port's client port, and terminating that lifetime stops it.
 */
package com.jetbrains.thinclient.portForwarding

import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.DropDownLink
import com.jetbrains.codeWithMe.model.ForwardedRdPortInfo
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import javax.swing.JLabel

class PortComponentTest {
  @Test
  fun `shows the forwarded port's client port while it is forwarded, the suggestions otherwise`() {
    val forwardedTo = JLabel()
    val clientPortLink = ThinClientPortForwardingPanelWidget.ForwardedPortDropDownLink(null)
    val action = ActionLink("Stop")
    val suggestions = DropDownLink(3000)
    val handler = ThinClientPortForwardingPanelWidgetCreatePortComponentLambda(forwardedTo, clientPortLink, action, suggestions)

    handler(LifetimeDefinition(), null)
    assertFalse(forwardedTo.isVisible || clientPortLink.isVisible || action.isVisible)
    assertTrue(suggestions.isVisible)

    val info = ForwardedRdPortInfo()
    val portLifetime = LifetimeDefinition()
    handler(portLifetime, info)
    assertTrue(forwardedTo.isVisible && clientPortLink.isVisible && action.isVisible)
    assertFalse(suggestions.isVisible)
    info.clientPort.set(8081)
    assertEquals(8081, clientPortLink.selectedItem)

    // Ending the port's lifetime cuts the link off from clientPort, so the later 8082 leaves the
    // link at 8081.
    portLifetime.terminate()
    info.clientPort.set(8082)
    assertEquals(8081, clientPortLink.selectedItem)
  }
}
