// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.progress

import com.intellij.openapi.progress.util.ProgressIndicatorBase
import com.intellij.openapi.util.Computable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.job

/** Runs blocking [action] under a global progress indicator that is cancelled when the coroutine is. */
suspend fun <T> coroutineToIndicator(action: () -> T): T {
  val indicator = ProgressIndicatorBase()
  val handle = currentCoroutineContext().job.invokeOnCompletion { if (it != null) indicator.cancel() }
  try {
    return ProgressManager.getInstance().runProcess(Computable { action() }, indicator)
  }
  finally {
    handle.dispose()
  }
}

/** Runs the suspending [action] on this thread until it completes. */
fun <T> runBlockingCancellable(action: suspend kotlinx.coroutines.CoroutineScope.() -> T): T = kotlinx.coroutines.runBlocking(block = action)
