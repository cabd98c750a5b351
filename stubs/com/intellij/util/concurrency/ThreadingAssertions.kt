// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.concurrency

import com.intellij.openapi.application.ApplicationManager

object ThreadingAssertions {
  /** Fails unless called on the UI thread. */
  @JvmStatic
  fun assertEventDispatchThread() {
    ApplicationManager.getApplication().assertIsDispatchThread()
  }
}
