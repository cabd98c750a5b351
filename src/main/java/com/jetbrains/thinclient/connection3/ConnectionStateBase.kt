package com.jetbrains.thinclient.connection3

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.session.state.ConnectionState
import kotlinx.coroutines.CoroutineScope

/** Follows the states of a client's connection, in [cs], and tells the user how the connection ended. */
internal abstract class ConnectionStateBase(protected val cs: CoroutineScope) {
  /** Names the session in the log. */
  abstract fun getSessionLabel(): String

  abstract suspend fun handleState(state: ConnectionState)

  /** The connection ended with [exitCode]; [message] tells the user why, if it is known. */
  abstract suspend fun handleExit(exitCode: Int, message: String?)

  /** Logs the connection's new [state] and handles it. */
  suspend fun processState(state: ConnectionState) {
    logger.info(getSessionLabel() + ": " + state)
    handleState(state)
  }

  private companion object {
    val logger: Logger = Logger.getInstance(ConnectionStateBase::class.java)
  }
}
