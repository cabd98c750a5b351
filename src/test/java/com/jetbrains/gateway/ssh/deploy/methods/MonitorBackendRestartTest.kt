package com.jetbrains.gateway.ssh.deploy.methods

import com.jetbrains.gateway.ssh.HighLevelHostAccessor
import com.jetbrains.gateway.ssh.deploy.ShellArgument
import com.jetbrains.gateway.thinClientLink.ThinClientHandle
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.test.runTest
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** The backend restart monitoring (a file-private function nothing in the first commit calls yet), on virtual time. */
class MonitorBackendRestartTest {
  private class Client : ThinClientHandle {
    var reconnects = 0
    var closes = 0
    override fun notifyReconnect() { reconnects++ }
    override fun close() { closes++ }
  }

  /** Answers each pid look-up from [answers] (null: the look-up fails); [onLookup] runs before each answer. */
  private class Host(private val answers: List<Long?>, private val onLookup: (Int) -> Unit = {}) : HighLevelHostAccessor {
    var lookups = 0
    override suspend fun getBackendPid(remoteIdePath: ShellArgument.RemotePath, remoteProjectPath: ShellArgument.RemotePath): Long {
      onLookup(lookups)
      return answers.getOrNull(lookups++) ?: throw IllegalStateException("no backend")
    }
  }

  private suspend fun monitor(startingPid: Long, lifetime: Lifetime, host: Host, client: Client) {
    val function = Class.forName("com.jetbrains.gateway.ssh.deploy.methods.MonitorBackendRestartKt").declaredMethods
      .single { it.name == "monitorBackendRestart" }.apply { isAccessible = true }
    suspendCoroutineUninterceptedOrReturn<Unit> {
      function.invoke(null, startingPid, lifetime, host, ShellArgument.RemotePath("/ide"), ShellArgument.RemotePath("/project"), client, "host", it)
    }
  }

  @Test
  fun `a restarted backend is reconnected once and then watched under its new pid`() = runTest {
    val lifetime = LifetimeDefinition()
    val client = Client()
    // the first check finds pid 200, the restart check confirms it, and the lifetime ends on the next check, which sees 200 again
    val host = Host(listOf(200L, 200L, 200L)) { if (it == 2) lifetime.terminate() }
    monitor(100L, lifetime, host, client)
    assertEquals(1, client.reconnects)
    assertEquals(0, client.closes)
  }

  @Test
  fun `a backend that does not come back closes the client, and failed look-ups alone end the monitoring`() = runTest {
    val client = Client()
    monitor(100L, LifetimeDefinition(), Host(listOf(200L)), client)
    assertEquals(1 to 1, client.reconnects to client.closes)

    val idle = Client()
    val failing = Host(emptyList())
    monitor(100L, LifetimeDefinition(), failing, idle)
    assertEquals(13, failing.lookups)
    assertEquals(0 to 0, idle.reconnects to idle.closes)
  }
}
