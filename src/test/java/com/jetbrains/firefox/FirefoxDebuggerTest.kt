/*
 * Drives the Firefox debugger protocol without a browser: the VM's output is captured as strings
 * in written, and replies are fed to the command processor as JSON as if they came from the remote
 * side. The tests cover breakpoints set on scripts announced by newSource, and the rule that a
 * request to an actor waits for that actor's previous reply. They also cover the
 * interrupt-then-resume cycle for requests that need a paused thread, error replies, and the
 * length-prefixed wire framing. JUnit creates a new instance per test, so written starts empty
 * each time.
 */
package com.jetbrains.firefox

import io.netty.buffer.ByteBuf
import io.netty.buffer.Unpooled
import io.netty.channel.embedded.EmbeddedChannel
import org.jetbrains.debugger.Breakpoint
import org.jetbrains.debugger.BreakpointTarget
import org.jetbrains.io.JsonReaderEx
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.nio.charset.StandardCharsets

class FirefoxDebuggerTest {
  /**
   * Each outgoing packet body as UTF-8 text, in send order.
   */
  private val written = ArrayList<String>()
  private val vm = FirefoxVm { buffer -> written.add(buffer.toString(StandardCharsets.UTF_8)) }
  private val processor = vm.commandProcessor

  private fun receive(json: String) = processor.processIncomingJson(JsonReaderEx(json))

  @Test
  fun `a breakpoint is set on an announced script, matched by its actor and deleted`() {
    vm.threadActor = "thread1"
    // With thread1 paused, the breakpoint request goes out directly; a running thread would first
    // get an interrupt, as a later test shows.
    receive("""{"from":"thread1","type":"paused","why":{"type":"interrupted"}}""")
    // newSource ties the script's URL to its actor s1; setBreakpoint needs this to find the
    // script.
    receive("""{"from":"thread1","type":"newSource","source":{"actor":"s1","url":"http://localhost/a.js"}}""")

    var result: Breakpoint? = null
    vm.breakpointManager.setBreakpoint(BreakpointTarget.ScriptName("http://localhost/a.js"), 3, 1, null, null, 0, true)
      .onSuccess { result = it }
    assertEquals("""{"to":"thread1","type":"setBreakpoint","location":{"url":"http://localhost/a.js","line":3,"column":1}}""", written.single())

    // A reply from thread1 carrying actor bp1 answers the pending setBreakpoint, and the
    // breakpoint keeps bp1 as its actor.
    receive("""{"from":"thread1","actor":"bp1"}""")
    val breakpoint = result as FirefoxBreakpoint
    assertEquals("bp1", breakpoint.actor)
    assertEquals(listOf(breakpoint), vm.breakpointManager.findRelatedBreakpoints(listOf("bp1")))
    // A null actor list matches no breakpoint.
    assertTrue(vm.breakpointManager.findRelatedBreakpoints(null).isEmpty())

    vm.breakpointManager.remove(breakpoint)
    // Deletion is addressed to the breakpoint's own actor, not to the thread.
    assertEquals("""{"to":"bp1","type":"delete"}""", written.last())
  }

  @Test
  fun `a breakpoint on an unknown script is rejected without a request`() {
    vm.threadActor = "thread1"
    var error: Throwable? = null
    vm.breakpointManager.setBreakpoint(BreakpointTarget.ScriptName("http://localhost/none.js"), 1, 0, null, null, 0, true)
      .onError { error = it }
    // No newSource named this URL, so the promise fails at once.
    assertEquals("Script wasn't found: http://localhost/none.js", error?.message)
    assertTrue(written.isEmpty())
  }

  @Test
  fun `requests to one actor wait for the previous reply, and an event between them is no reply`() {
    var first: Any? = "pending"
    processor.send(FirefoxRequest.deleteBreakpoint("bp1")).onSuccess { first = it }
    processor.send(FirefoxRequest.deleteBreakpoint("bp1"))
    // The second request to bp1 is held back until the first one is answered.
    assertEquals(1, written.size)

    // A packet with a type is an event, not a reply, so it neither resolves the first request nor
    // releases the second.
    receive("""{"from":"bp1","type":"someEvent"}""")
    assertEquals("pending", first)
    assertEquals(1, written.size)

    receive("""{"from":"bp1"}""")
    // An empty reply resolves the delete with null, and only then is the queued request written.
    assertNull(first)
    assertEquals(2, written.size)
  }

  @Test
  fun `a request needing a pause interrupts a running thread, then resumes it`() {
    // Marking thread1 as running makes the processor interrupt it before sending.
    processor.threadToState["thread1"] = FirefoxCommandProcessor.ThreadState.RUNNING
    var result: SetBreakpointResult? = null
    val callback = org.jetbrains.rpc.RequestPromise<Any, SetBreakpointResult>("setBreakpoint")
    callback.onSuccess { result = it }
    processor.doSendFromPaused(FirefoxRequest.setBreakpoint("thread1", "http://localhost/a.js", 1, 0), "thread1", callback)
    assertEquals("""{"to":"thread1","type":"interrupt"}""", written.single())

    receive("""{"from":"thread1","type":"paused","why":{"type":"interrupted"}}""")
    // The paused event releases the held setBreakpoint request.
    assertTrue(written[1].contains("\"setBreakpoint\""))

    receive("""{"actor":"bp7","from":"thread1"}""")
    assertEquals("bp7", result?.actor)
    // After the reply the processor resumes the thread it interrupted, with pauseOnExceptions
    // false, and records it as running again.
    assertEquals("""{"to":"thread1","type":"resume","pauseOnExceptions":false}""", written[2])
    assertSame(FirefoxCommandProcessor.ThreadState.RUNNING, processor.threadToState["thread1"])
  }

  @Test
  fun `an error reply rejects the request with its code and message, except an unreleasable grip`() {
    var error: Throwable? = null
    processor.send(FirefoxRequest.deleteBreakpoint("bp1")).onError { error = it }
    receive("""{"from":"bp1","error":"noSuchActor","message":"gone"}""")
    // The message joins the error code, the error message and the method name.
    assertEquals("noSuchActor, gone (method delete)", error?.message)

    var released = false
    processor.send(FirefoxRequest<Any>("pause1", FirefoxRequest.Method.RELEASE_MANY)).onSuccess { released = true }
    // For releaseMany, a notReleasable error counts as success.
    receive("""{"from":"pause1","error":"notReleasable"}""")
    assertTrue(released)
  }

  @Test
  fun `a packet goes out as its length in ASCII, a colon and the body`() {
    val channel = EmbeddedChannel()
    FirefoxCommandProcessor.write(Unpooled.copiedBuffer("{\"to\":\"root\"}", StandardCharsets.UTF_8), channel)
    val out = StringBuilder()
    // Reads every outbound buffer until none is left, since the length prefix and the body may be
    // written as separate buffers.
    while (true) out.append(channel.readOutbound<ByteBuf>()?.toString(StandardCharsets.UTF_8) ?: break)
    // The body {"to":"root"} is 13 bytes long, hence the prefix 13.
    assertEquals("13:{\"to\":\"root\"}", out.toString())
  }
}
