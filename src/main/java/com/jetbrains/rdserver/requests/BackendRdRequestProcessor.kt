package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.remoteDev.tracing.RequestTelemetryData
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.requests.ChangeScope
import com.jetbrains.rd.util.lifetime.Lifetime

/** Executes one kind of client request on the backend. */
interface BackendRdRequestProcessor<T : RdRequest> {
  suspend fun execute(context: RequestExecutionContext, changeScope: ChangeScope, request: T)

  val description: String
}

/** What a request is executed with: the client's session, its tracing data and the lifetime of the batch. */
class RequestExecutionContext(val appSession: ClientAppSession, val requestTelemetryData: RequestTelemetryData, val lifetime: Lifetime)
