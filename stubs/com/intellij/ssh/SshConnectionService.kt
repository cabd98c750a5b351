// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ssh

import com.jcraft.jsch.agentproxy.Connector
import com.jetbrains.thinclient.sshAgentProxy.AgentSocketConnector
import java.io.File
import java.util.function.Supplier

/** The host's SSH support; here only the way to this machine's SSH agent. */
class SshConnectionService {
  /** A connector to the agent that SSH_AUTH_SOCK names, with that socket's path; null when there is none. */
  val agentProxyConnectorFactory: Supplier<Pair<Connector, String>?> = Supplier {
    System.getenv("SSH_AUTH_SOCK")?.takeIf { File(it).exists() }?.let { AgentSocketConnector(it) to it }
  }

  companion object {
    private val instance = SshConnectionService()

    fun getInstance(): SshConnectionService = instance
  }
}
