package com.jetbrains.firefox

import io.netty.buffer.ByteBuf
import io.netty.buffer.Unpooled
import org.jetbrains.jsonProtocol.Request
import java.nio.charset.StandardCharsets

/**
 * A request packet of the browser's remote debugging protocol: a JSON object sent "to" an actor, with the
 * method as its "type". Replies carry no request id; they come back from the actor in the order sent.
 */
class FirefoxRequest<RESULT>(val actor: String, val method: Method) : Request<RESULT> {
  /**
   * [uglyProtocolResponseType] is the "type" that the reply carries, if it carries one; a packet of another type
   * from the same actor is an event. [requiresPause] requests are only answered while the thread is paused.
   */
  enum class Method(val protocolName: String, val uglyProtocolResponseType: String? = null, val requiresPause: Boolean = false) {
    INITIAL("initial"),
    LIST_TABS("listTabs"),
    ATTACH_TO_TAB("attach", "tabAttached"),
    ATTACH_TO_THREAD("attach", "paused"),
    INTERRUPT("interrupt", "paused"),
    RESUME("resume", "resumed"),
    DETACH("detach", "detached"),
    SET_BREAKPOINT("setBreakpoint", requiresPause = true),
    DELETE("delete"),
    SOURCES("sources", requiresPause = true),
    SOURCE("source"),
    FRAMES("frames", requiresPause = true),
    PROTOTYPE_AND_PROPERTIES("prototypeAndProperties"),
    PROPERTY("property"),
    PROTOTYPE("prototype"),
    BINDINGS("bindings"),
    CLIENT_EVALUATE("clientEvaluate", requiresPause = true),
    THREAD_GRIP("threadGrip"),
    THREAD_GRIPS("threadGrips"),
    RELEASE_MANY("releaseMany"),
  }

  private val json = StringBuilder().append("{\"to\":").append(quote(actor)).append(",\"type\":").append(quote(method.protocolName))
  private var finalized = false

  override val methodName: String
    get() = method.protocolName

  override val buffer: ByteBuf
    get() = Unpooled.copiedBuffer(json, StandardCharsets.UTF_8)

  fun requiresPause(): Boolean = method.requiresPause

  private fun param(name: String, valueJson: String): FirefoxRequest<RESULT> {
    json.append(',').append(quote(name)).append(':').append(valueJson)
    return this
  }

  /** Closes the packet; there is no request id in this protocol. */
  override fun finalize(id: Int) {
    if (!finalized) {
      json.append('}')
      finalized = true
    }
  }

  companion object {
    private fun quote(text: String): String {
      val builder = StringBuilder("\"")
      for (c in text) {
        when {
          c == '"' || c == '\\' -> builder.append('\\').append(c)
          c < ' ' -> builder.append(String.format("\\u%04x", c.code))
          else -> builder.append(c)
        }
      }
      return builder.append('"').toString()
    }

    fun attachToThread(thread: String): FirefoxRequest<Any> = FirefoxRequest(thread, Method.ATTACH_TO_THREAD)

    fun interrupt(thread: String): FirefoxRequest<Any> = FirefoxRequest(thread, Method.INTERRUPT)

    fun resumeThread(thread: String, pauseOnExceptions: Boolean): FirefoxRequest<Any> =
      FirefoxRequest<Any>(thread, Method.RESUME).param("pauseOnExceptions", pauseOnExceptions.toString())

    fun setBreakpoint(thread: String, url: String, line: Int, column: Int): FirefoxRequest<SetBreakpointResult> =
      FirefoxRequest<SetBreakpointResult>(thread, Method.SET_BREAKPOINT)
        .param("location", "{\"url\":${quote(url)},\"line\":$line,\"column\":$column}")

    fun deleteBreakpoint(breakpointActor: String): FirefoxRequest<Any> = FirefoxRequest(breakpointActor, Method.DELETE)
  }
}
