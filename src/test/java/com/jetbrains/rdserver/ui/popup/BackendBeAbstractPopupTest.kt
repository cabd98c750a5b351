/*
 * Checks a BackendBeAbstractPopup built from generic and list popup settings for a guest session.
 * Showing it at a screen point adds one model to the session's BackendPopupModelHost. That model
 * carries the caption as its title and the point as a screen-point context. The caption also lands
 * in the popup's own TitlePanel. Removing the model from the active popups, as the client closing
 * it would do, runs the final runnable once.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.ui.TitlePanel
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rdserver.core.RemoteAppSession
import com.jetbrains.rdserver.ui.popup.settings.BeListPopupSettings
import com.jetbrains.rdserver.ui.popup.settings.BePopupSettings
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.awt.Point
import javax.swing.JList
import javax.swing.JPanel

/** A popup of the backend is shown on the client by its model, and closes on the backend when the client closes it. */
class BackendBeAbstractPopupTest {
  private val session = RemoteAppSession(Protocol("guest"), isGuest = true)

  @Test
  fun `a popup is shown on the client at its point, and closing it there cancels it and runs its final action`() {
    val popup = BackendBeAbstractPopup(BePopupSettings(session), BeListPopupSettings<String>(JList(arrayOf("a", "b"))))
    popup.setCaption("Pick one")
    // This counter shows whether the final runnable ran once, not zero or twice.
    var finished = 0
    popup.setFinalRunnable { finished++ }
    popup.showInScreenCoordinates(JPanel(), Point(10, 20))

    val activePopups = BackendPopupModelHost.getInstance(session).uiModel.activePopups
    // single() also checks that showing added exactly one model.
    val model = activePopups.values.single()
    assertEquals("Pick one", model.title?.text?.value)
    assertEquals("Pick one", (popup.title as TitlePanel).text)
    val context = model.context.valueOrNull as BePopupPositionScreenPointContext
    assertEquals(10 to 20, context.x to context.y)

    // Clearing the map stands for the client closing the popup; the backend popup must then be
    // cancelled.
    activePopups.clear()
    assertEquals(1, finished)
  }
}
