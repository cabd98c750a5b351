package org.jetbrains.plugins.notebooks.jupyter.connections

/** A Jupyter server the user runs, reached at the URL with the token. */
class ConfiguredServerJupyterModuleConnectionSettings(val url: String, val token: String?) : JupyterModuleConnectionSettings() {
  override fun copy(): JupyterModuleConnectionSettings = ConfiguredServerJupyterModuleConnectionSettings(url, token)
}
