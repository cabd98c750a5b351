/*
 * The component is its own state, so the platform serializes its map and hands the loaded state
 * back through loadState.
 */
package org.jetbrains.plugins.notebooks.jupyter.connections

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service

/** The Jupyter connection settings of each module, keyed by the module file path; an application service. */
@State(name = "JupyterPersistentConnectionParameters", storages = [Storage("jupyterConnections.xml")])
class JupyterPersistentConnectionParameters : PersistentStateComponent<JupyterPersistentConnectionParameters> {
  /**
   * Null until a state is loaded or assigned.
   */
  var moduleParameters: MutableMap<String?, JupyterModuleConnectionSettings?>? = null

  /**
   * Returns this, so edits to the map are saved without a copying step.
   */
  override fun getState(): JupyterPersistentConnectionParameters = this

  override fun loadState(state: JupyterPersistentConnectionParameters) {
    // Replaces the whole map rather than merging entries.
    moduleParameters = state.moduleParameters
  }

  companion object {
    fun getInstance(): JupyterPersistentConnectionParameters = service()
  }
}
