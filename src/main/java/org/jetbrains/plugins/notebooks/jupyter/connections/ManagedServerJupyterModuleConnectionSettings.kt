/*
 * Holds settings for a server started by the IDE: an optional SDK home path, port and log level,
 * each null by default.
 */
package org.jetbrains.plugins.notebooks.jupyter.connections

class ManagedServerJupyterModuleConnectionSettings(val sdkHomePath: String? = null,
                                                   val port: Int? = null,
                                                   val logLevel: LogLevel? = null) : JupyterModuleConnectionSettings() {
  override fun copy(): JupyterModuleConnectionSettings = ManagedServerJupyterModuleConnectionSettings(sdkHomePath, port, logLevel)

  enum class LogLevel { DEBUG, INFO, WARN, ERROR, CRITICAL }
}
