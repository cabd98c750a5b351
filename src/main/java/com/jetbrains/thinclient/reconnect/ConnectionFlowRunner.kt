package com.jetbrains.thinclient.reconnect

import com.intellij.openapi.client.ClientSessionsManager
import com.jetbrains.codeWithMe.model.CodeWithMeConnectionExtModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.ClientSession
import com.jetbrains.thinclient.connection.ConnectionFlows
import com.jetbrains.thinclient.connection.ConnectionStarter
import com.jetbrains.thinclient.connection.ThinClientConnector
import com.jetbrains.thinclient.link.ConnectionFlowArguments
import com.jetbrains.thinclient.reconnect.connection.ActionResult
import com.jetbrains.thinclient.reconnect.connection.ConnectionFailed
import com.jetbrains.thinclient.reconnect.connection.ConnectionResult
import com.jetbrains.thinclient.reconnect.split.SplitConnectionService
import kotlinx.coroutines.CancellationException

/** The connection flow a link starts: connects this client to the backend the link names and opens its session there. */
object ConnectionFlowRunner {
  /**
   * Gives the session opened on the backend at the arguments' address (kept as the client's connection until the
   * backend goes), [ConnectionFailed] when no transport reaches it, or [ActionResult] when the client is connected already.
   */
  suspend fun connect(arguments: ConnectionFlowArguments): ConnectionResult {
    val connection = SplitConnectionService.getInstance().connection
    if (connection.u() != null) return ActionResult(arguments.uri)
    val factory = ConnectionFlows.PROCESS_FACTORY_EP.extensionList.firstOrNull() ?: return ConnectionFailed(arguments.uri)
    val settings = ConnectionInfo(arguments.uri)
    val lifetime = LifetimeDefinition()
    val host = try {
      ThinClientConnector(lifetime, settings.RCType, factory).connect(settings)
    }
    catch (e: CancellationException) {
      lifetime.terminate()
      throw e
    }
    catch (e: Exception) {
      lifetime.terminate()
      return ConnectionFailed(arguments.uri, e)
    }
    ConnectionStarter(CodeWithMeConnectionExtModel(), host).start()
    connection.u(arguments.uri)
    host.lifetime.onTermination { connection.u(null) }
    return ClientSession(ClientSessionsManager.getAppSession()!!, host.lifetime)
  }
}
