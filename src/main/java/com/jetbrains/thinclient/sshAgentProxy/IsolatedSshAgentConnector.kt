package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.openapi.util.SystemInfoRt
import com.jcraft.jsch.agentproxy.Buffer
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.generateAgentUnixSocketPath
import java.io.File
import java.io.IOException
import java.nio.file.Path

/**
 * An ssh-agent of the client's own, started on first use from the folder [sshAgentHomeDirProvider] gives, that holds
 * only the key files added to it; requests go to it over its socket.
 */
class IsolatedSshAgentConnector private constructor(
  private val askPassEnvironment: Map<String, String>,
  private val sshAgentHomeDirProvider: () -> File,
  private val socketPath: String = generateAgentUnixSocketPath(),
) : AgentSocketConnector(socketPath) {
  private val agentProcess: Process by lazy {
    val process = ProcessBuilder(tool("ssh-agent"), "-D", "-a", socketPath).redirectErrorStream(true).start()
    Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
    val deadline = System.currentTimeMillis() + 10_000
    while (!File(socketPath).exists()) {
      if (!process.isAlive || System.currentTimeMillis() > deadline) throw IOException("ssh-agent did not start: $socketPath")
      Thread.sleep(20)
    }
    process
  }

  fun clearKeys() = sshAdd("-D")

  fun addSshKey(keyFile: File) = sshAdd(keyFile.path)

  private fun sshAdd(vararg arguments: String) {
    agentProcess
    val builder = ProcessBuilder(tool("ssh-add"), *arguments).redirectErrorStream(true)
    builder.environment()["SSH_AUTH_SOCK"] = socketPath
    builder.environment().putAll(askPassEnvironment)
    val process = builder.start()
    process.outputStream.close()
    val output = process.inputStream.readAllBytes().decodeToString()
    if (process.waitFor() != 0) throw IOException("ssh-add ${arguments.joinToString(" ")}: ${output.trim()}")
  }

  private fun tool(name: String): String = File(sshAgentHomeDirProvider(), if (SystemInfoRt.isWindows) "$name.exe" else name).path

  override fun getName(): String = "isolated-ssh-agent"

  override fun query(buffer: Buffer) {
    agentProcess
    super.query(buffer)
  }

  companion object {
    /** ssh-add asks for a key's passphrase through SSH_ASKPASS; the host's prompt for it is not here, so none is set. */
    fun createIdeaAskPassSupport(): Map<String, String> = emptyMap()

    fun createConnector(askPassSupport: Map<String, String>, sshAgentHomeDirProvider: () -> File): IsolatedSshAgentConnector =
      IsolatedSshAgentConnector(askPassSupport, sshAgentHomeDirProvider)
  }
}

/** Finds the folder of the ssh-agent to start: the bundled MSYS one on Windows, here the one on the PATH. */
object MsysSshAgentBinariesLocator {
  fun getMsysSshAgentDirectory(): Path {
    val name = if (SystemInfoRt.isWindows) "ssh-agent.exe" else "ssh-agent"
    return System.getenv("PATH").orEmpty().split(File.pathSeparator).map { Path.of(it) }
             .firstOrNull { it.resolve(name).toFile().canExecute() }
           ?: throw IOException("$name is not on the PATH")
  }
}
