/*
 * Checks that JBPopupFactory, asked for a list popup builder while a remote guest session's client
 * id is current, yields a popup modelled for that session. Showing it at a point adds one model to
 * the session's BackendPopupModelHost, with the point as its context. Without that client id, the
 * factory returns a builder other than BackendBePopupChooserBuilder. The session is opened with
 * ClientSessionsManager before the popup is built and closed in the finally block, so it does not
 * outlive the test.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rdserver.core.RemoteAppSession
import host.HostApplication
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import java.awt.Point
import javax.swing.JList
import javax.swing.JPanel

/** The host's popup factory, as the descriptor registers it, builds a remote client's list popup on the backend. */
class BackendBePopupChooserBuilderTest {
  @Test
  fun `a list popup asked for by a remote client is shown on that client, the local client keeps the host's`() {
    HostApplication.start()
    val session = RemoteAppSession(Protocol("guest"), isGuest = true)
    // The session is opened before the popup is built under its client id.
    ClientSessionsManager.sessionOpened(session)
    try {
      val popup = ClientId.withClientId(session.clientId) {
        JBPopupFactory.getInstance().createListPopupBuilder(JList(arrayOf("a", "b"))).createPopup()
      }
      // The popup is shown outside withClientId and still reaches the session it was built for.
      popup.showInScreenCoordinates(JPanel(), Point(10, 20))
      val model = BackendPopupModelHost.getInstance(session).uiModel.activePopups.values.single()
      val context = model.context.valueOrNull as BePopupPositionScreenPointContext
      assertEquals(10 to 20, context.x to context.y)
      // No client id is set here, so the local client gets the host's builder.
      assertFalse(JBPopupFactory.getInstance().createListPopupBuilder(JList<String>()) is BackendBePopupChooserBuilder)
    }
    finally {
      ClientSessionsManager.sessionClosed(session)
    }
  }
}
