package com.jetbrains.firefox

import com.jetbrains.firefox.rdp.Source
import com.jetbrains.firefox.rdp.ThreadInterrupted
import io.netty.buffer.ByteBuf
import org.jetbrains.debugger.Breakpoint
import org.jetbrains.debugger.BreakpointTarget
import org.jetbrains.debugger.Script
import org.jetbrains.debugger.ScriptManager
import java.util.concurrent.ConcurrentHashMap

/** The debugged browser: its command processor, the scripts it announced, the attached thread and the breakpoints. */
class FirefoxVm(writer: (buffer: ByteBuf) -> Boolean) {
  val commandProcessor = FirefoxCommandProcessor(writer)
  val scriptManager = FirefoxScriptManager()
  val breakpointManager = FirefoxBreakpointManager(this)

  @Volatile
  var threadActor: String? = null

  init {
    commandProcessor.addListener(object : FirefoxListener() {
      override fun scriptAdded(script: Source) {
        scriptManager.add(FirefoxScript(script))
      }
    })
  }
}

class FirefoxScript(val source: Source) : Script

class FirefoxScriptManager : ScriptManager {
  private val scripts = ConcurrentHashMap<String, FirefoxScript>()

  fun add(script: FirefoxScript) {
    script.source.url?.let { scripts[it] = script }
  }

  override fun findScriptByUrl(rawUrl: String): Script? = scripts[rawUrl]
}

class FirefoxBreakpoint(val target: BreakpointTarget, val line: Int, val column: Int, val condition: String?, val enabled: Boolean) : Breakpoint {
  /** The actor the browser assigned when the breakpoint was set. */
  @Volatile
  var actor: String? = null
}

/** The reply to a set breakpoint request: the actor of the new breakpoint. */
class SetBreakpointResult(val actor: String)

/** A listener of the browser's events that handles none of them unless it overrides the method. */
abstract class FirefoxListener : FirefoxCommandProcessor.IFirefoxListener {
  override fun tabDetached(actor: String) {}

  override fun paused(event: ThreadInterrupted) {}

  override fun frameUpdated(actor: String, destroyAll: Boolean) {}

  override fun scriptAdded(script: Source) {}
}
