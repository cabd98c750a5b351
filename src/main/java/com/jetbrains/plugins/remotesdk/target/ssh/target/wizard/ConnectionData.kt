package com.jetbrains.plugins.remotesdk.target.ssh.target.wizard

import com.intellij.openapi.Disposable
import com.intellij.remote.AuthType
import com.intellij.remote.RemoteCredentialsHolder
import com.intellij.ssh.config.unified.SshConfig

/** What the SSH target wizard's connection steps collect: an existing SSH configuration, or a host with credentials. */
class ConnectionData : Disposable {
  var useExistingConfig = false
  var existingConfig: SshConfig? = null
  var host = ""
  var port = 22
  var username = ""
  var authType = AuthType.PASSWORD
  var password: String? = null
  var passphrase: String? = null
  var savePassword = false
  var savePassphrase = false
  var privateKey: String? = null

  /** The SSH configuration the entered data give, not registered anywhere. */
  val resultingSshUiData: SshConfig
    get() = existingConfig.takeIf { useExistingConfig } ?: SshConfig("", host, port, username, authType, privateKey)

  /** The credentials to connect with (those of resultingSshUiData, with the entered secrets), working in the user's home. */
  val resultingCredentials: RemoteCredentialsHolder
    get() = RemoteCredentialsHolder().also {
      val config = resultingSshUiData
      it.host = config.host
      it.port = config.port
      it.userName = config.username
      it.authType = config.authType
      it.privateKeyFile = config.privateKey
      it.password = password
      it.passphrase = passphrase
      it.workingDirectory = if (config.username == "root") "/root" else "/home/${config.username}"
    }

  /** The connection as one line, such as "user@host:22". */
  val resultingCredentialsLine: String get() = resultingSshUiData.presentableShortName

  /** Forgets the secrets once the wizard closes. */
  override fun dispose() {
    password = null
    passphrase = null
  }
}
