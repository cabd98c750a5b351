package com.jetbrains.thinclient.connection

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.connection.state.ThinClientState

/** The steps of the client's start: a link arrives, then the client connects by it. */
object StartupHandler {
  private val logger = Logger.getInstance(StartupHandler::class.java)

  fun onLinkReceived(link: String) {
    logger.info("The client got its link")
  }

  fun onConnecting() {
    ThinClientState.updateConnectionState(ConnectionStateKind.Connecting)
  }
}
