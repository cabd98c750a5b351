// Stand-in of the host's frontend client API (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.rdclient.actions.base

import com.intellij.openapi.actionSystem.ActionUpdaterInterceptor

/**
 * The client's new action update, which has the backend update the actions. It cannot be had here: it is off, and
 * each step runs the host's own way.
 */
class FrontendActionUpdateInterceptor : ActionUpdaterInterceptor {
  companion object {
    fun isNewActionUpdateEnabled(): Boolean = false
  }
}
