package com.jetbrains.rdserver.ui

import com.intellij.openapi.application.ApplicationManager
import com.intellij.util.ui.EdtInvocationManager

/** On the backend, code for the event thread goes through the application, as everything its clients ask for does. */
class RdServerEdtInvocationManager : EdtInvocationManager() {
  override fun isEventDispatchThread(): Boolean = ApplicationManager.getApplication().isDispatchThread

  override fun invokeAndWait(runnable: Runnable) {
    ApplicationManager.getApplication().invokeAndWait(runnable)
  }
}
