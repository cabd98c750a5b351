/*
 * Connects the generic breakpoint manager to the Firefox debugger protocol. A breakpoint is first
 * created locally, then set by a request that the VM's command processor sends on the thread actor
 * while the VM is paused. The server's reply carries an actor id, which is stored on the
 * breakpoint. That id lets incoming actor lists be matched back to breakpoints and is what
 * clearing deletes.
 */
package com.jetbrains.firefox

import com.intellij.util.SmartList
import com.intellij.util.Url
import com.intellij.util.containers.ContainerUtil
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import org.jetbrains.debugger.Breakpoint
import org.jetbrains.debugger.BreakpointManager.MUTE_MODE
import org.jetbrains.debugger.BreakpointManagerBase
import org.jetbrains.debugger.BreakpointTarget
import org.jetbrains.rpc.RequestPromise

class FirefoxBreakpointManager(private val vm: FirefoxVm) : BreakpointManagerBase<FirefoxBreakpoint>() {
  override fun getMuteMode() = MUTE_MODE.NONE

  /**
   * Null or empty input gives an empty list. Otherwise it keeps breakpoints whose actor is set and
   * listed, so breakpoints the server hasn't confirmed never match.
   */
  fun findRelatedBreakpoints(breakpointActors: List<String>?): List<Breakpoint> =
    if (ContainerUtil.isEmpty(breakpointActors)) listOf()
    else breakpoints.filterTo(SmartList<Breakpoint>()) {
      val actor = it.actor
      actor != null && breakpointActors!!.contains(actor)
    }

  override fun createBreakpoint(target: BreakpointTarget, line: Int, column: Int, condition: String?, ignoreCount: Int, enabled: Boolean) =
    FirefoxBreakpoint(target, line, column, condition, enabled)

  override fun doSetBreakpoint(target: BreakpointTarget, url: Url?, breakpoint: FirefoxBreakpoint): Promise<Breakpoint> {
    val scriptUrl = (target as BreakpointTarget.ScriptName).name
    // The cast assumes a script-name target. If no script has this URL, it returns a rejected
    // promise and sends nothing.
    val script = vm.scriptManager.findScriptByUrl(scriptUrl) as FirefoxScript? ?: return Promises.rejectedPromise("Script wasn't found: $scriptUrl")

    val result = AsyncPromise<Breakpoint>()

    sendSetBreakpoint(breakpoint, script, scriptUrl, result)

    return result
  }

  private fun sendSetBreakpoint(breakpoint: FirefoxBreakpoint, script: FirefoxScript, scriptUrl: String, bpPromise: AsyncPromise<Breakpoint>) {
    val message = FirefoxRequest.setBreakpoint(vm.threadActor!!, scriptUrl, breakpoint.line, breakpoint.column)
    val callback = RequestPromise<SetBreakpointResult, SetBreakpointResult>(message.methodName)
    vm.commandProcessor.doSendFromPaused(message, vm.threadActor!!, callback)
    // The actor is assigned before resolution listeners run, so they can see it. The caller's
    // promise then gets the same breakpoint or the request's error.
    callback
      .then {
        // the server assigns an actor to the new breakpoint
        breakpoint.actor = it.actor
        notifyBreakpointResolvedListener(breakpoint)
        breakpoint
      }
      .onSuccess { bpPromise.setResult(it) }
      .onError { bpPromise.setError(it) }
  }

  /**
   * This needs the actor from a successful set reply; if the actor is null, the non-null assertion
   * throws before anything is sent.
   */
  override fun doClearBreakpoint(breakpoint: FirefoxBreakpoint) = vm.commandProcessor.send(FirefoxRequest.deleteBreakpoint(breakpoint.actor!!))
}
