package org.jetbrains.plugins.notebooks.jupyter.connections

/** How the notebooks of a module reach a Jupyter server: a server the IDE starts, or one given by URL. */
abstract class JupyterModuleConnectionSettings {
  abstract fun copy(): JupyterModuleConnectionSettings
}
