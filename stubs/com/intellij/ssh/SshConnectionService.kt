// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ssh

import com.jcraft.jsch.agentproxy.AgentProxyException
import com.jcraft.jsch.agentproxy.Buffer
import com.jcraft.jsch.agentproxy.Connector
import java.io.DataInputStream
import java.io.File
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.SocketChannel
import java.util.function.Supplier

/** The host's SSH support; here only the way to this machine's SSH agent. */
class SshConnectionService {
  /** A connector to the agent that SSH_AUTH_SOCK names, with that socket's path; null when there is none. */
  val agentProxyConnectorFactory: Supplier<Pair<Connector, String>?> = Supplier {
    System.getenv("SSH_AUTH_SOCK")?.takeIf { File(it).exists() }?.let { AgentSocketConnector(it) to it }
  }

  /** Asks the agent over its Unix socket: the request in the buffer goes out, the answer's body comes back in it. */
  private class AgentSocketConnector(private val socketPath: String) : Connector {
    override fun getName(): String = "ssh-agent"

    override fun isAvailable(): Boolean = File(socketPath).exists()

    override fun query(buffer: Buffer) {
      try {
        SocketChannel.open(UnixDomainSocketAddress.of(socketPath)).use { channel ->
          Channels.newOutputStream(channel).write(buffer.buffer, 0, buffer.length)
          val input = DataInputStream(Channels.newInputStream(channel))
          val length = input.readInt()
          buffer.rewind()
          buffer.checkFreeSize(length)
          input.readFully(buffer.buffer, 0, length)
        }
      }
      catch (e: java.io.IOException) {
        throw AgentProxyException(e.toString())
      }
    }
  }

  companion object {
    private val instance = SshConnectionService()

    fun getInstance(): SshConnectionService = instance
  }
}
