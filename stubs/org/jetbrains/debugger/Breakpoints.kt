// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package org.jetbrains.debugger

import com.intellij.util.Url
import org.jetbrains.concurrency.Promise
import java.util.concurrent.CopyOnWriteArrayList

interface Breakpoint

/** Where a breakpoint is set. */
abstract class BreakpointTarget {
  class ScriptName(val name: String) : BreakpointTarget()
}

interface Script

interface ScriptManager {
  fun findScriptByUrl(rawUrl: String): Script?
}

interface BreakpointManager {
  enum class MUTE_MODE { ALL, ONE, NONE }

  fun interface BreakpointListener {
    fun resolved(breakpoint: Breakpoint)
  }

  fun getMuteMode(): MUTE_MODE
}

/** Keeps the breakpoints of a debugged VM; the VM's own manager sets and clears them there. */
abstract class BreakpointManagerBase<T : Breakpoint> : BreakpointManager {
  private val listeners = CopyOnWriteArrayList<BreakpointManager.BreakpointListener>()
  private val breakpointList = CopyOnWriteArrayList<T>()

  val breakpoints: Collection<T>
    get() = breakpointList

  protected abstract fun createBreakpoint(target: BreakpointTarget, line: Int, column: Int, condition: String?, ignoreCount: Int, enabled: Boolean): T

  protected abstract fun doSetBreakpoint(target: BreakpointTarget, url: Url?, breakpoint: T): Promise<out Breakpoint>

  protected abstract fun doClearBreakpoint(breakpoint: T): Promise<*>

  fun setBreakpoint(target: BreakpointTarget, line: Int, column: Int, url: Url?, condition: String?, ignoreCount: Int, enabled: Boolean): Promise<out Breakpoint> {
    val breakpoint = createBreakpoint(target, line, column, condition, ignoreCount, enabled)
    breakpointList.add(breakpoint)
    return doSetBreakpoint(target, url, breakpoint)
  }

  fun remove(breakpoint: T): Promise<*> {
    breakpointList.remove(breakpoint)
    return doClearBreakpoint(breakpoint)
  }

  fun addBreakpointListener(listener: BreakpointManager.BreakpointListener) {
    listeners.add(listener)
  }

  fun notifyBreakpointResolvedListener(breakpoint: T) {
    for (listener in listeners) listener.resolved(breakpoint)
  }
}
