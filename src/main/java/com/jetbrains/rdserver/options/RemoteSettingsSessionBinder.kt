package com.jetbrains.rdserver.options

import kotlinx.coroutines.CoroutineScope

/**
 * Creates a new settings session and stores it in the model under the host's key
 */
internal class RemoteSettingsSessionBinder(private val host: BackendRemoteSettingsHost) {
  suspend operator fun invoke(scope: CoroutineScope) {
    host.model.remoteSettingsSessions[host.key] = host.createNewSession()
  }
}
