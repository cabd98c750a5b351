package org.jetbrains.plugins.notebooks.jupyter.connections.execution.message

/** A kernel's "status" message: the execution state it reports, null when the state is not one of the known ones. */
class JupyterStatusMessage(val executionState: JupyterExecutionState?) {
  enum class JupyterExecutionState { STARTING, IDLE, BUSY, ERROR }
}
