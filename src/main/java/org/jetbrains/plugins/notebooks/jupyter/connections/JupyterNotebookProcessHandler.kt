package org.jetbrains.plugins.notebooks.jupyter.connections

import com.intellij.openapi.diagnostic.logger

/**
 * The process of a managed Jupyter server. The notebook editor that starts it is not part of these modules; here it
 * holds the log its output goes to.
 */
class JupyterNotebookProcessHandler {
  companion object {
    val LOG = logger<JupyterNotebookProcessHandler>()
  }
}
