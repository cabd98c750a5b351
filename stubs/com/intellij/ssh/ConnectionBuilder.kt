// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
// SSH connections go through JSch; a host key is accepted the first time (as the host asks the user to).
package com.intellij.ssh

import com.intellij.openapi.project.Project
import com.intellij.remote.AuthType
import com.intellij.remote.RemoteCredentialsHolder
import com.intellij.util.EventDispatcher
import com.jcraft.jsch.ChannelExec
import com.jcraft.jsch.JSch
import com.jcraft.jsch.Session
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit

/** A builder of SSH connections with the credentials. */
fun connectionBuilder(credentials: RemoteCredentialsHolder, project: Project?): ConnectionBuilder = ConnectionBuilder(credentials)

class ConnectionBuilder internal constructor(private val credentials: RemoteCredentialsHolder) {
  private var timeoutMillis = 0

  /** The dispatcher's listeners are told nothing here: no caller fires it. */
  fun withDisconnectTrigger(dispatcher: EventDispatcher<ForceDisconnectListener>): ConnectionBuilder = this

  fun withConnectionTimeout(timeout: Long, unit: TimeUnit): ConnectionBuilder {
    timeoutMillis = unit.toMillis(timeout).toInt()
    return this
  }

  /** Connects and disconnects: true when the server accepted the credentials; failures throw. */
  fun checkCanAuthenticate(): Boolean {
    connect().disconnect()
    return true
  }

  /** Runs the command in the credentials' working directory; returns its exit code and its output. */
  fun execute(command: String): Pair<Int, String> {
    val session = connect()
    try {
      val channel = session.openChannel("exec") as ChannelExec
      val directory = credentials.workingDirectory
      channel.setCommand(if (directory == null) command else "cd '${directory.replace("'", "'\\''")}' ; $command")
      val output = ByteArrayOutputStream()
      channel.outputStream = output
      channel.setErrStream(System.err, true)
      channel.connect(timeoutMillis)
      while (!channel.isClosed) Thread.sleep(20)
      return channel.exitStatus to output.toString(Charsets.UTF_8)
    }
    finally {
      session.disconnect()
    }
  }

  private fun connect(): Session {
    val jsch = JSch()
    if (credentials.authType != AuthType.PASSWORD && credentials.privateKeyFile != null) {
      jsch.addIdentity(credentials.privateKeyFile, credentials.passphrase)
    }
    val session = jsch.getSession(credentials.userName, credentials.host, credentials.port)
    credentials.password?.let { session.setPassword(it) }
    session.setConfig("StrictHostKeyChecking", "no")
    session.connect(timeoutMillis)
    return session
  }
}
