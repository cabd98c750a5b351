// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.rdclient.requests

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rdclient.client.getProtocol

/** Sends the frontend's requests to the backend over the session's protocol, as the models they create. */
class FrontendAsyncRequestExecutor {
  /** The requests as they go over the protocol; the backend's side advises it. */
  val requests: ISignal<RdRequest> = Signal()

  /** The index of the last request submitted, -1 before the first. */
  @Volatile
  var lastQueuedRequest: Long = -1L
    private set

  fun submitRequest(request: FrontendSimpleRequest) {
    lastQueuedRequest++
    requests.fire(request.createModel())
  }

  companion object {
    @JvmStatic
    fun getInstance(session: ClientAppSession): FrontendAsyncRequestExecutor =
      session.getProtocol().getOrCreateExtension(FrontendAsyncRequestExecutor::class) { FrontendAsyncRequestExecutor() }
  }
}
