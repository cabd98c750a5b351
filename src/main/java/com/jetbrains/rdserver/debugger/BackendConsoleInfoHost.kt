package com.jetbrains.rdserver.debugger

import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.codeWithMe.model.ConsoleInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The consoles of one client's project session, each bound under its own id for as long as its scope lives.
 */
class BackendConsoleInfoHost {
  private val consoles = ConcurrentHashMap<Int, ConsoleInfo>()
  private val lastId = AtomicInteger()

  /** Binds the console until [lifetimeScope] ends and returns the id it was given. */
  fun bindConsoleView(lifetimeScope: CoroutineScope, consoleInfo: ConsoleInfo): Int {
    val id = lastId.incrementAndGet()
    consoles[id] = consoleInfo
    lifetimeScope.coroutineContext.job.invokeOnCompletion { consoles.remove(id) }
    return id
  }

  companion object {
    private val hosts = Collections.synchronizedMap(WeakHashMap<ClientProjectSession, BackendConsoleInfoHost>())

    fun getInstance(projectSession: ClientProjectSession): BackendConsoleInfoHost =
      hosts.getOrPut(projectSession) { BackendConsoleInfoHost() }
  }
}
