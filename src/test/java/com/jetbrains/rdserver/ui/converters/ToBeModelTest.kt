/*
 * Checks toBeModel on a plain JPanel for one client session. With tracking on, the control gets a
 * data id, and ConverterStorage maps the id to the panel and the panel back to the id. Later
 * enabled and tooltip changes flow into the control. When the given lifetime ends, both mappings
 * are dropped. With tracking off, the control has no id, nothing is stored, and the enabled flag
 * keeps its initial true.
 */
package com.jetbrains.rdserver.ui.converters

import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.RemoteAppSession
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import javax.swing.JPanel

/** A component converted for a client is found again by the control's data id while it is tracked, and only then. */
class ToBeModelTest {
  private val session = RemoteAppSession(Protocol("client"))

  @Test
  fun `a tracked component is stored under its control's data id until its lifetime ends and passes its changes on`() {
    val panel = JPanel()
    // This is a nested lifetime so the test can end it; the storage entries last only as long as
    // it does.
    val lifetime = Lifetime.Eternal.createNested()
    val control = panel.toBeModel(TrackOptions(session), lifetime)
    // Only tracked components get an id, so the !! holds here.
    val id = control.dataId.valueOrNull!!
    assertSame(panel, ConverterStorage.getInstance(session).tryGetComponentByDataId(id))
    assertEquals(id, ConverterStorage.getComponentId(panel, session))

    panel.isEnabled = false
    panel.toolTipText = "tip"
    assertEquals(false, control.enabled.value)
    assertEquals("tip", control.tooltip.value)

    // Terminating the lifetime removes the entry in both directions, as the two nulls below check.
    lifetime.terminate()
    assertNull(ConverterStorage.getInstance(session).tryGetComponentByDataId(id))
    assertNull(ConverterStorage.getComponentId(panel, session))
  }

  @Test
  fun `an untracked component is neither stored nor followed`() {
    val panel = JPanel()
    val control = panel.toBeModel(TrackOptions(session, false), Lifetime.Eternal)
    assertNull(control.dataId.valueOrNull)
    assertNull(ConverterStorage.getComponentId(panel, session))
    // Without tracking, this change must not reach the control, which keeps the value it had at
    // conversion.
    panel.isEnabled = false
    assertEquals(true, control.enabled.value)
  }
}
