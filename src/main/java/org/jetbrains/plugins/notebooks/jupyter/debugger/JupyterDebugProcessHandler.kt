package org.jetbrains.plugins.notebooks.jupyter.debugger

import com.intellij.execution.process.ProcessHandler
import com.intellij.openapi.project.Project
import org.jetbrains.plugins.notebooks.jupyter.connections.execution.JupyterCellExecutionManager
import org.jetbrains.plugins.notebooks.jupyter.psi.JupyterCell

/** The debugged kernel: it keeps running after the session, so ending the session only turns tracing off in it. */
class JupyterDebugProcessHandler(private val project: Project, private val cell: JupyterCell) : ProcessHandler() {
  override fun destroyProcessImpl() {
    JupyterCellExecutionManager.getInstance(project).executeCode(
      JupyterDebugProcess.disableTracingCommand(), cell,
      onError = { e -> JupyterDebugProcess.LOG.info("Cannot disable tracing: $e") },
      useSilentExecution = true)
  }
}
