/*
 * Checks that the frontend's save-all and refresh requests turn into their own protocol models. It
 * also checks that the host's SaveAndSyncHandler forwards a refresh and a save to the request
 * executor of the connected app session. The session is opened on a fresh protocol and closed in
 * finally, so it doesn't outlive the test.
 */
package com.jetbrains.thinclient.document

import com.intellij.ide.SaveAndSyncHandler
import com.intellij.openapi.client.ClientSessionsManager
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.model.RdSaveAllRequest
import com.jetbrains.rd.ide.model.RdSaveSettingsRequest
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.client.FrontendAppSession
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.document.requests.FrontendSaveAllRequest
import host.HostApplication
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.EventQueue

class FrontendDocumentRequestsTest {
  @Test
  fun `save-all and refresh requests reach the backend as their own models`() {
    assertTrue(FrontendSaveAllRequest().createModel() is RdSaveAllRequest)
    assertTrue(FrontendRefreshRequest().createModel() is RdRefreshRequest)
  }

  @Test
  fun `the host's refreshes and saves are sent to the connected backend`() {
    HostApplication.start()
    // This refresh is scheduled before any session is open, and it must not appear among the
    // requests received below.
    SaveAndSyncHandler.getInstance().scheduleRefresh()
    val session = FrontendAppSession(Protocol("backend"))
    ClientSessionsManager.sessionOpened(session)
    try {
      val received = mutableListOf<RdRequest>()
      FrontendAsyncRequestExecutor.getInstance(session).requests.advise(Lifetime.Eternal) { received.add(it) }

      SaveAndSyncHandler.getInstance().scheduleRefresh()
      SaveAndSyncHandler.getInstance().scheduleSave(SaveAndSyncHandler.SaveTask(true), false)
      // Waiting on an empty task lets work queued earlier on the event thread finish before the
      // checks.
      EventQueue.invokeAndWait {}

      // The save arrives as a settings save request, not as RdSaveAllRequest. The refresh comes
      // first because it was scheduled first.
      assertEquals(listOf(RdRefreshRequest::class, RdSaveSettingsRequest::class), received.map { it::class })
      // The request must equal one built with true and false, the values passed to SaveTask and
      // scheduleSave.
      assertEquals(RdSaveSettingsRequest(true, false), received[1])
    }
    finally {
      ClientSessionsManager.sessionClosed(session)
    }
  }
}
