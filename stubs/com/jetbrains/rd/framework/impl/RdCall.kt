// Stand-in of the protocol framework (outside code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.framework.impl

/** A call over the protocol: one side sets the handler, the other starts the call and waits for its answer. */
open class RdCall<TReq, TRes> {
  @Volatile
  private var handler: (suspend (TReq) -> TRes)? = null

  /** The answering side's handler. */
  fun set(handler: suspend (TReq) -> TRes) {
    this.handler = handler
  }

  suspend fun startSuspending(request: TReq): TRes =
    (handler ?: throw IllegalStateException("No handler answers this call")).invoke(request)
}
