/*
 * Stores Jupyter connection settings for each module in a map on the persistent
 * connection-parameters singleton, keyed by the module's file path. Reads fall back to a new
 * managed-server default when the map, the key or the entry is absent. Writes create the map on
 * first use. guessConnectionSettings finds the module that owns a file through the file index,
 * then performs the same lookup.
 */
package org.jetbrains.plugins.notebooks.jupyter.connections

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.FileIndexFacade
import com.intellij.openapi.vfs.VirtualFile

class JupyterConnectionParametersSettings {
  companion object {
    private val LOG = logger<JupyterConnectionParametersSettings>()

    /**
     * A missing map, a missing key and a null-valued entry all yield a freshly built default.
     */
    fun getConnectionParametersForModule(module: Module): JupyterModuleConnectionSettings =
      JupyterPersistentConnectionParameters.getInstance()
        .moduleParameters
        ?.get(module.moduleFilePath)
        ?: getDefaultConnectionParameters()

    /**
     * A new map is attached to the singleton before the write, so the entry lands in the stored
     * state. A second write for the same path replaces the first.
     */
    fun setConnectionParametersForModule(module: Module, connectionParameters: JupyterModuleConnectionSettings) {
      val moduleParameters = JupyterPersistentConnectionParameters.getInstance().moduleParameters
                             ?: mutableMapOf<String?, JupyterModuleConnectionSettings?>().also {
                               JupyterPersistentConnectionParameters.getInstance().moduleParameters = it
                             }
      moduleParameters[module.moduleFilePath] = connectionParameters
    }

    fun getDefaultConnectionParameters(): JupyterModuleConnectionSettings = ManagedServerJupyterModuleConnectionSettings()

    /**
     * A null file, or a file outside every module, gets the default.
     */
    fun guessConnectionSettings(project: Project, virtualFile: VirtualFile?): JupyterModuleConnectionSettings =
      if (virtualFile == null) getDefaultConnectionParameters()
      else
        FileIndexFacade.getInstance(project).getModuleForFile(virtualFile)
          ?.let { getConnectionParametersForModule(it) }
        ?: getDefaultConnectionParameters()
  }
}
