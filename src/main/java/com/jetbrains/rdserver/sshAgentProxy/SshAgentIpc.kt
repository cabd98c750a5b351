package com.jetbrains.rdserver.sshAgentProxy

import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.generateAgentUnixSocketPath
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.ServerSocketChannel
import java.util.UUID

/** Where the forwarded agent listens for SSH clients: [key] is the address they are given (SSH_AUTH_SOCK). */
interface SshAgentIpc {
  val key: String
  val isOpen: Boolean

  /** The process that made the last accepted connection. */
  val requesterProcessInfo: SshRequesterProcessInfo

  fun open()

  /** Waits for the next SSH client. */
  fun accept(): Streams
  fun close()

  /** Removes what [open] left behind. */
  fun cleanup()

  class Streams(val inputStream: InputStream, val outputStream: OutputStream, private val connection: Closeable) : Closeable {
    override fun close() = connection.close()
  }
}

interface SshAgentIpcFactory {
  fun exists(key: String): Boolean
  fun generateKey(): String
  fun create(key: String): SshAgentIpc
}

class UnixDomainSocketAgentIpcFactory : SshAgentIpcFactory {
  override fun exists(key: String): Boolean = File(key).exists()
  override fun generateKey(): String = generateAgentUnixSocketPath()
  override fun create(key: String): SshAgentIpc = UnixDomainSocketAgentIpc(key)
}

private class UnixDomainSocketAgentIpc(override val key: String) : SshAgentIpc {
  private val socket: ServerSocketChannel = ServerSocketChannel.open(StandardProtocolFamily.UNIX)

  override val isOpen: Boolean get() = socket.isOpen

  // A Unix socket does not tell the peer's process to Java
  override val requesterProcessInfo: SshRequesterProcessInfo get() = SshRequesterProcessInfo.UNKNOWN

  override fun open() {
    socket.bind(UnixDomainSocketAddress.of(key))
  }

  override fun accept(): SshAgentIpc.Streams {
    val channel = socket.accept()
    return SshAgentIpc.Streams(Channels.newInputStream(channel), Channels.newOutputStream(channel), channel)
  }

  override fun close() = socket.close()

  override fun cleanup() {
    File(key).delete()
  }
}

/** Named pipes are served by the host's native support, which is not here: the forwarder cannot open one. */
class WindowsNamedPipeSshAgentIpcFactory : SshAgentIpcFactory {
  override fun exists(key: String): Boolean = File(key).exists()
  override fun generateKey(): String = "\\\\.\\pipe\\agent-" + UUID.randomUUID().toString().take(8)
  override fun create(key: String): SshAgentIpc = throw IOException("Named pipes are not served here: $key")
}
