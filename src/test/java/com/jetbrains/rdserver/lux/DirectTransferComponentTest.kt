/*
 * Checks that, with the unattended host manager set to unattended mode and the PROJECTOR direct
 * control type, createDirectTransferComponent turns a Swing panel into a BeProjectorView whose
 * preferred and minimum sizes follow the panel while the given lifetime is alive. After the
 * lifetime ends, size changes no longer reach the view, and a guest session is refused with an
 * AssertionError. The manager settings are global, so the finally block sets them back to false
 * and LUX even when an assertion fails.
 */
package com.jetbrains.rdserver.lux

import com.jetbrains.ide.model.uiautomation.BeProjectorView
import com.jetbrains.ide.model.uiautomation.DimensionModel
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.platform.codeWithMe.lux.DirectControlType
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSession
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager
import host.HostApplication
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.awt.Dimension
import javax.swing.JPanel

/** A backend component shown to the controller by the projector: its sizes reach the client while its lifetime lasts. */
class DirectTransferComponentTest {
  @Test
  fun `the projector view keeps the component's sizes until its lifetime ends, and only the controller gets one`() {
    HostApplication.start()
    val manager = UnattendedHostManager.getInstance()
    manager.isUnattendedMode = true
    manager.directControlType = DirectControlType.PROJECTOR
    try {
      val lifetime = LifetimeDefinition()
      val component = JPanel().apply { preferredSize = Dimension(40, 30) }
      // The cast to BeProjectorView is part of the check: under the PROJECTOR type set above, the
      // result is expected to be that view.
      val view = createDirectTransferComponent(lifetime, RemoteAppSession(Protocol("controller")), component) as BeProjectorView
      assertEquals(DimensionModel(40, 30), view.properties.preferredSize.valueOrNull)

      component.preferredSize = Dimension(50, 20)
      component.minimumSize = Dimension(5, 6)
      assertEquals(DimensionModel(50, 20), view.properties.preferredSize.valueOrNull)
      assertEquals(DimensionModel(5, 6), view.properties.minimumSize.valueOrNull)

      // Ending the lifetime stops the syncing, so the 10x10 size set next must leave the last
      // synced 50x20 in the view.
      lifetime.terminate()
      component.preferredSize = Dimension(10, 10)
      assertEquals(DimensionModel(50, 20), view.properties.preferredSize.valueOrNull)

      val guest = RemoteAppSession(Protocol("guest"), isGuest = true)
      // Only a non-guest session may get a direct transfer component; a guest trips an assertion
      // instead.
      assertThrows<AssertionError> { createDirectTransferComponent(LifetimeDefinition(), guest, JPanel()) }
    }
    finally {
      manager.isUnattendedMode = false
      manager.directControlType = DirectControlType.LUX
    }
  }
}
