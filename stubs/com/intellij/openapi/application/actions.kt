// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.application

import java.awt.EventQueue

/** Runs [runnable] on the UI thread: at once when already there, else queued. */
fun runInEdt(runnable: () -> Unit) {
  if (EventQueue.isDispatchThread()) runnable() else ApplicationManager.getApplication().invokeLater(runnable)
}

/** Runs [action] under the write-intent lock; this stand-in has no locks, so it runs it at once. */
fun <T> writeIntentReadAction(action: () -> T): T = action()

/** Queues [runnable] to run later on the UI thread. */
fun invokeLater(runnable: () -> Unit) {
  ApplicationManager.getApplication().invokeLater(runnable)
}
