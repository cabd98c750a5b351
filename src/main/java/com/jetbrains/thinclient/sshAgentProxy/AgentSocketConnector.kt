package com.jetbrains.thinclient.sshAgentProxy

import com.jcraft.jsch.agentproxy.AgentProxyException
import com.jcraft.jsch.agentproxy.Buffer
import com.jcraft.jsch.agentproxy.Connector
import java.io.DataInputStream
import java.io.File
import java.io.IOException
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.SocketChannel

/** Asks the SSH agent listening on [socketPath]: the request in the buffer goes out, the body of its answer comes back in it. */
open class AgentSocketConnector(private val socketPath: String) : Connector {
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
    catch (e: IOException) {
      throw AgentProxyException(e.toString())
    }
  }
}
