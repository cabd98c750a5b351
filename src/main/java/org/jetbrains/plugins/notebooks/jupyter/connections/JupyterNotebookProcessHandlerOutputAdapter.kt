/*
 * Logs each chunk of process output at debug level through the handler's logger, whatever its
 * output type.
 */
package org.jetbrains.plugins.notebooks.jupyter.connections

import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.openapi.util.Key

/**
 * Forwards process output to the debug log.
 */
internal class JupyterNotebookProcessHandlerOutputAdapter : ProcessAdapter() {
  override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
    // Strips trailing whitespace and leading CR/LF, so log entries carry no extra line breaks.
    JupyterNotebookProcessHandler.LOG.debug(event.text.trimEnd().trimStart('\r', '\n'))
  }
}
