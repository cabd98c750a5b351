package com.jetbrains.thinclient.debugger

import com.intellij.xdebugger.frame.XExecutionStack
import com.intellij.xdebugger.frame.XStackFrame

/**
 * A stack of the backend's debug session, whose frames the frontend caches once it has them;
 * [dropStackFrameCache] forgets them, so that they are asked for again.
 */
class ThinClientExecutionStack(displayName: String) : XExecutionStack(displayName) {
  private val frames = mutableListOf<XStackFrame>()

  val cachedFrames: List<XStackFrame> get() = synchronized(frames) { frames.toList() }

  fun cacheFrames(newFrames: List<XStackFrame>) = synchronized(frames) { frames.addAll(newFrames) }

  fun dropStackFrameCache() = synchronized(frames) { frames.clear() }
}
