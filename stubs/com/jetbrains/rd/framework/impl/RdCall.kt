// Stand-in of the protocol framework (outside code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.cancel

/** A call over the protocol: one side sets the handler, the other starts the call and waits for its answer. */
open class RdCall<TReq, TRes> {
  @Volatile
  private var handler: (suspend (TReq) -> TRes)? = null

  /** The answering side's handler. */
  fun set(handler: suspend (TReq) -> TRes) {
    this.handler = handler
  }

  /** The answering side's handler, run on [handlerScheduler] (or the caller's thread when null). */
  fun set(cancellationScheduler: IScheduler?, handlerScheduler: IScheduler?, handler: (Lifetime, TReq) -> RdTask<TRes>) {
    this.handler = { request ->
      val task = CompletableDeferred<RdTask<TRes>>()
      val run = { task.completeWith(runCatching { handler(Lifetime.Eternal, request) }) }
      if (handlerScheduler == null) run() else handlerScheduler.queue { run() }
      task.await().result.await()
    }
  }

  /** The answering side's handler, run on the caller's thread; the task it gives may be answered later. */
  @JvmName("setTaskHandler")
  fun set(handler: (Lifetime, TReq) -> RdTask<TRes>) = set(null, null, handler)

  suspend fun startSuspending(request: TReq): TRes =
    (handler ?: throw IllegalStateException("No handler answers this call")).invoke(request)

  /** Waits for the call's answer; the call is cancelled when [lifetime] ends first. */
  suspend fun startSuspending(lifetime: Lifetime, request: TReq): TRes = start(lifetime, request).await()

  /** Starts the call without waiting for its answer; the call is cancelled when [lifetime] ends first. */
  fun start(lifetime: Lifetime, request: TReq): Deferred<TRes> {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    lifetime.onTermination { scope.cancel() }
    return scope.async { startSuspending(request) }
  }

  /** Starts the call and hands its result (value, cancellation or fault) to [handler] on [scheduler]; cancelled when [lifetime] ends first. */
  @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
  fun startAndAdviseOn(lifetime: Lifetime, scheduler: IScheduler, request: TReq, handler: (RdTaskResult<TRes>) -> Unit) {
    val call = start(lifetime, request)
    call.invokeOnCompletion { error ->
      val result: RdTaskResult<TRes> = when (error) {
        null -> RdTaskResult.Success(call.getCompleted())
        is CancellationException -> RdTaskResult.Cancelled()
        else -> RdTaskResult.Fault(error.toString())
      }
      scheduler.queue { handler(result) }
    }
  }
}

/** Starts the call and hands its value to [onSuccess] once it answers; a cancelled or failed call calls nothing. */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
fun <TReq, TRes> RdCall<TReq, TRes>.startAndAdviseSuccess(request: TReq, onSuccess: (TRes) -> Unit) {
  val call = start(Lifetime.Eternal, request)
  call.invokeOnCompletion { error -> if (error == null) onSuccess(call.getCompleted()) }
}
