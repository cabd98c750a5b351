/*
 * Wraps one console-binding call as a suspendable step: the session selects the
 * BackendConsoleInfoHost instance, which receives the scope and console info held since
 * construction.
 */
package com.jetbrains.rdserver.debugger.serializer

import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.codeWithMe.model.ConsoleInfo
import com.jetbrains.rdserver.debugger.BackendConsoleInfoHost
import kotlinx.coroutines.CoroutineScope

class ConsoleIdCoroutine(private val projectSession: ClientProjectSession,
                         private val lifetimeScope: CoroutineScope,
                         private val consoleInfo: ConsoleInfo
)

{

  // Binds the console view and returns the id it was given.
  suspend fun invokeSuspend(): Int {
    // The host is looked up again on every call rather than cached.
    return BackendConsoleInfoHost.getInstance(projectSession).bindConsoleView(lifetimeScope, consoleInfo)
  }
}
