// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the members the project calls.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.Signal

class PluginsSyncModel {
  /** Asks the backend to restart; the flag is handed on as the frontend gave it. */
  val restartBackend = Signal<Boolean>()
}

val IProtocol.pluginsSyncModel: PluginsSyncModel
  get() = getOrCreateExtension(PluginsSyncModel::class) { PluginsSyncModel() }
