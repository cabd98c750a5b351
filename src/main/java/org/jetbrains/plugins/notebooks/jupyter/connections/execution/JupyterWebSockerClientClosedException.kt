package org.jetbrains.plugins.notebooks.jupyter.connections.execution

/** A message was to be sent on a kernel connection that is closed. */
class JupyterWebSockerClientClosedException(message: String) : Exception(message)
