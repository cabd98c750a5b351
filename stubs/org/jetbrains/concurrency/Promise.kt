// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package org.jetbrains.concurrency

import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionException

/** A result that arrives later: handlers run once it is set, or at once if it already is. */
interface Promise<T> {
  fun <SUB> then(done: (T) -> SUB): Promise<SUB>
  fun onSuccess(handler: (T) -> Unit): Promise<T>
  fun onError(handler: (Throwable) -> Unit): Promise<T>
}

open class AsyncPromise<T> : Promise<T> {
  private val future = CompletableFuture<T>()

  @Suppress("UNCHECKED_CAST")
  fun setResult(result: T?) {
    future.complete(result as T)
  }

  fun setError(error: Throwable): Boolean = future.completeExceptionally(error)

  fun setError(error: String): Boolean = setError(RuntimeException(error))

  override fun <SUB> then(done: (T) -> SUB): Promise<SUB> {
    val promise = AsyncPromise<SUB>()
    future.whenComplete { value, error ->
      if (error != null) promise.setError(unwrap(error))
      else try { promise.setResult(done(value)) } catch (e: Throwable) { promise.setError(e) }
    }
    return promise
  }

  override fun onSuccess(handler: (T) -> Unit): Promise<T> {
    future.whenComplete { value, error -> if (error == null) handler(value) }
    return this
  }

  override fun onError(handler: (Throwable) -> Unit): Promise<T> {
    future.whenComplete { _, error -> if (error != null) handler(unwrap(error)) }
    return this
  }

  private fun unwrap(error: Throwable): Throwable = if (error is CompletionException && error.cause != null) error.cause!! else error
}

object Promises {
  fun <T> rejectedPromise(error: String): Promise<T> = AsyncPromise<T>().also { it.setError(error) }
}
