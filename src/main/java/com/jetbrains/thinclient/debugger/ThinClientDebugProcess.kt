package com.jetbrains.thinclient.debugger

import com.jetbrains.rd.ide.model.DebugSessionModel

/**
 * The frontend's side of a debug session that runs on the backend, bound to it through the session's model.
 * Only what the session's handlers read stands here: the model and the global guard flag.
 */
class ThinClientDebugProcess(val sessionModel: DebugSessionModel) {
  companion object {
    @Volatile
    private var flowFlag: Boolean = false

    @JvmStatic
    fun isFlowFlagSet(): Boolean = flowFlag
  }
}
