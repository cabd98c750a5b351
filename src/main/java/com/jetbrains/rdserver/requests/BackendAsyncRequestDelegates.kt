/*
 * Maps each client request's runtime class to the processor that executes it; getDelegate gives
 * null when no processor is registered for the request's class.
 */
package com.jetbrains.rdserver.requests

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rdserver.document.BackendRefreshRequestProcessor

internal val logger: Logger = Logger.getInstance(BackendAsyncRequestExecutor::class.java)

/** The processors of the client's requests, by the request's class. */
object BackendAsyncRequestDelegates {
  private val delegates: Map<Class<out RdRequest>, BackendRdRequestProcessor<*>> = mapOf(
    RdRefreshRequest::class.java to BackendRefreshRequestProcessor(),
  )

  // The lookup uses the request's exact class, so an instance of a subclass of a registered
  // request class gets null.
  @Suppress("UNCHECKED_CAST")
  fun getDelegate(request: RdRequest): BackendRdRequestProcessor<RdRequest>? =
    delegates[request.javaClass] as BackendRdRequestProcessor<RdRequest>?
}
