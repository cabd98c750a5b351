package com.jetbrains.plugins.remotesdk.target.ssh.target.wizard

import com.intellij.openapi.Disposable
import com.intellij.remote.AuthType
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

  /** Forgets the secrets once the wizard closes. */
  override fun dispose() {
    password = null
    passphrase = null
  }
}
