/*
 * Binds two consoles on one guest session inside a single coroutine scope and checks that
 * invokeSuspend gives each its own id. Both consoles use an empty ConsoleInfo, so the ids cannot
 * come from differing console data.
 */
package com.jetbrains.rdserver.debugger.serializer

import com.jetbrains.codeWithMe.model.ConsoleInfo
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rdserver.core.RemoteAppSession
import com.jetbrains.rdserver.core.RemoteProjectSession
import host.HostApplication
import host.HostProject
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** Binding a client's console views, each under its own id. */
class ConsoleIdCoroutineTest {
  @Test
  fun `each console of a session gets its own id`(@TempDir dir: Path) = runBlocking {
    HostApplication.start()
    val session = RemoteProjectSession(HostProject(dir), RemoteAppSession(Protocol("guest"), isGuest = true))
    // coroutineScope provides this as the scope each coroutine is given, and it waits for its
    // children before runBlocking ends.
    coroutineScope {
      val first = ConsoleIdCoroutine(session, this, ConsoleInfo()).invokeSuspend()
      val second = ConsoleIdCoroutine(session, this, ConsoleInfo()).invokeSuspend()
      assertNotEquals(first, second)
    }
  }
}
