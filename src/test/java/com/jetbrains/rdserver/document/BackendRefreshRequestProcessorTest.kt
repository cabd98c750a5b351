/*
 * Executes a refresh request through the delegate registered for its class, then reads how many
 * refreshes the save-and-sync handler has pending. The first request schedules one refresh. Once
 * sync on frame activation is turned off, a second request leaves the count at 1.
 */
package com.jetbrains.rdserver.document

import com.intellij.ide.GeneralSettings
import com.intellij.ide.SaveAndSyncHandler
import com.intellij.remoteDev.tracing.RequestTelemetryData
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.requests.ChangeScope
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.RemoteAppSession
import com.jetbrains.rdserver.requests.BackendAsyncRequestDelegates
import com.jetbrains.rdserver.requests.RequestExecutionContext
import host.HostApplication
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** A client's refresh request, through the executor's processor for its class, refreshes the backend's files when the IDE syncs on frame activation. */
class BackendRefreshRequestProcessorTest {
  /**
   * Builds a context from a new client session and an eternal lifetime. The !! fails if no
   * delegate is registered for the request's class, and runBlocking waits until execute returns.
   */
  private fun refresh() = runBlocking {
    val context = RequestExecutionContext(RemoteAppSession(Protocol("client")), RequestTelemetryData(0), Lifetime.Eternal)
    val request = RdRefreshRequest()
    BackendAsyncRequestDelegates.getDelegate(request)!!.execute(context, object : ChangeScope {}, request)
  }

  @Test
  fun `a refresh request schedules a refresh only when syncing on frame activation`() {
    HostApplication.start()
    refresh()
    assertEquals(1, SaveAndSyncHandler.getInstance().pendingRefreshes)
    GeneralSettings.getInstance().isSyncOnFrameActivation = false
    refresh()
    assertEquals(1, SaveAndSyncHandler.getInstance().pendingRefreshes)
  }
}
