package com.jetbrains.thinclient.connection

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.platform.codeWithMe.session.errors.FatalConnectionException
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

/** Runs the client's connections as their settings come. */
internal object ConnectionFlows {
  /** The transports to a backend, which the host hands in; the first one opens the connections. */
  val PROCESS_FACTORY_EP: ExtensionPointName<ProcessFactory> = ExtensionPointName("com.jetbrains.thinclient.processFactory")

  /**
   * Keeps a connection loop on the latest settings of [connectionInfoFlow] (new settings restart it, ending the old
   * loop's connections) and hands each backend it reaches, with its settings, to [action].
   */
  suspend fun collectConnections(
    connectionInfoFlow: StateFlow<ConnectionSettings?>,
    action: suspend (ConnectionSettings, ClientHost) -> Unit,
  ) {
    connectionInfoFlow.filterNotNull().collectLatest { settings ->
      val factory = PROCESS_FACTORY_EP.extensionList.firstOrNull()
                    ?: throw FatalConnectionException("No transport to the backend is installed")
      val lifetime = LifetimeDefinition()
      try {
        coroutineScope {
          ConnectionLoop(settings, settings.RCType, factory) { action(settings, this) }(this, lifetime)
        }
      }
      finally {
        lifetime.terminate()
      }
    }
  }
}
