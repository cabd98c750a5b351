package com.jetbrains.thinclient.connection

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.codeWithMe.model.CodeWithMeConnectionExtModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.client.FrontendAppSession
import com.jetbrains.rdclient.connection.ClientSessionListener
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Connects this client to its backend over a connection of type [config], alive for [lifetime]. */
internal class ThinClientConnector(
  private val lifetime: Lifetime,
  private val config: ConnectionType,
  private val factory: ProcessFactory,
) {
  /** Opens the connection that [settings] describe and gives the backend it reached. */
  suspend fun connect(settings: ConnectionSettings): ClientHost = ClientHost(lifetime, factory.start(lifetime, config, settings))

  /** Runs [action] on the reached [host] and returns once the host's connection has gone. */
  suspend fun runSession(host: ClientHost, action: suspend ClientHost.() -> Unit) {
    host.action()
    suspendCancellableCoroutine { gone ->
      if (!host.lifetime.onTerminationIfAlive { gone.resume(Unit) }) gone.resume(Unit)
    }
  }

  companion object {
    val logger: Logger = Logger.getInstance(ThinClientConnector::class.java)
  }
}

/** Starts the client's session on a backend that a connector reached. */
internal object ConnectorCompanion {
  /**
   * Binds the connection [model] to the [backend]'s protocol and opens the client's session over it, telling the
   * [ClientSessionListener]s; the session closes when the backend's lifetime ends.
   */
  fun start(connector: ThinClientConnector.Companion, model: CodeWithMeConnectionExtModel, backend: ClientHost) {
    backend.protocol.getOrCreateExtension(CodeWithMeConnectionExtModel::class) { model }
    val session = FrontendAppSession(backend.protocol)
    ClientSessionsManager.sessionOpened(session)
    backend.lifetime.onTermination { ClientSessionsManager.sessionClosed(session) }
    ApplicationManager.getApplication().messageBus.syncPublisher(ClientSessionListener.TOPIC)
      .appSessionInitialized(backend.lifetime, session)
    connector.logger.info("The session with ${backend.protocol.name} is open")
  }
}
