// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.platform.util.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** Runs [action] with a raw progress reporter; nothing shows progress here, so it only runs it. */
suspend fun <T> withRawProgressReporter(action: suspend CoroutineScope.() -> T): T = coroutineScope(action)

/** Runs [action] with a reporter of its [size] steps; nothing shows progress here, so it only runs it. */
suspend fun <T> reportProgress(size: Int, action: suspend CoroutineScope.(reporter: ProgressReporter) -> T): T =
  coroutineScope { action(ProgressReporter()) }

/** Reports the steps of a task. */
class ProgressReporter {
  /** Runs one step of the task. */
  suspend fun <T> itemStep(action: suspend CoroutineScope.() -> T): T = coroutineScope(action)
}

/** Runs [action] as a step of unknown length shown with [text]; nothing shows progress here, so it only runs it. */
suspend fun <T> indeterminateStep(text: String?, action: suspend CoroutineScope.() -> T): T = coroutineScope(action)
