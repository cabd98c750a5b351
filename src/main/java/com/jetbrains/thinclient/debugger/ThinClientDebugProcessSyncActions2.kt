package com.jetbrains.thinclient.debugger

import com.intellij.xdebugger.impl.XDebugSessionImpl

/**
 * Drops the cached frames of the active thin client execution stack and rebuilds the session views.
 */
internal class ThinClientDebugProcessSyncActions2(private val session: XDebugSessionImpl) : (Unit) -> Unit {
  override fun invoke(it: Unit) {
    val activeExecutionStack = when {
      ThinClientDebugProcess.isFlowFlagSet() -> null
      else -> session.suspendContext?.activeExecutionStack ?: null
    }
    val activeStack = activeExecutionStack as? ThinClientExecutionStack
    activeStack?.dropStackFrameCache()
    session.rebuildViews()
  }
}
