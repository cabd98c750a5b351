// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package org.jetbrains.rpc

import com.intellij.openapi.diagnostic.Logger
import io.netty.buffer.ByteBuf
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.jsonProtocol.Request

val LOG: Logger = Logger.getInstance("#org.jetbrains.rpc")

/** Told the outcome of one request. */
interface RequestCallback<out SUCCESS> {
  fun onSuccess(response: @UnsafeVariance SUCCESS?, resultReader: Any?)
  fun onError(error: Throwable)
  fun onError(error: String)
}

/** The promise of one request's result, completed by the reply. */
class RequestPromise<out SUCCESS, RESULT>(private val methodName: String?) : AsyncPromise<RESULT>(), RequestCallback<SUCCESS> {
  @Suppress("UNCHECKED_CAST")
  override fun onSuccess(response: @UnsafeVariance SUCCESS?, resultReader: Any?) {
    setResult(response as RESULT?)
  }

  override fun onError(error: Throwable) {
    setError(error)
  }

  override fun onError(error: String) {
    setError(if (methodName == null) error else "$error (method $methodName)")
  }
}

interface MessageProcessor {
  fun cancelWaitingRequests()
  fun closed()
  fun <RESULT> send(message: Request<RESULT>): Promise<RESULT>
}

/** Sends requests, each with the promise its reply completes. */
abstract class CommandSenderBase<SUCCESS> {
  protected abstract fun <RESULT> doSend(message: Request<RESULT>, callback: RequestPromise<SUCCESS, RESULT>)

  fun <RESULT> send(message: Request<RESULT>): Promise<RESULT> {
    val callback = RequestPromise<SUCCESS, RESULT>(message.methodName)
    doSend(message, callback)
    return callback
  }
}

abstract class MessageManagerBase {
  @Volatile
  protected var closed = false

  fun rejectIfClosed(callback: RequestCallback<*>): Boolean {
    if (closed) reject(callback)
    return closed
  }

  fun closed() {
    closed = true
  }
}

fun reject(callback: RequestCallback<*>) {
  callback.onError("Connection closed")
}

fun requestToByteBuf(message: Request<*>): ByteBuf = message.buffer
