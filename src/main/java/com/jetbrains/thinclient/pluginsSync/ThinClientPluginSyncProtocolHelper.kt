package com.jetbrains.thinclient.pluginsSync

import com.jetbrains.codeWithMe.model.pluginsSyncModel
import com.jetbrains.rd.framework.IProtocol

object ThinClientPluginSyncProtocolHelper {
  /** Asks the backend on the other side of [protocol] to restart. */
  fun requestBackendRestart(protocol: IProtocol, flag: Boolean) {
    protocol.pluginsSyncModel.restartBackend.fire(flag)
  }
}
