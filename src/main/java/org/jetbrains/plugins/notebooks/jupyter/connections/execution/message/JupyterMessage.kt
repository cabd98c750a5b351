package org.jetbrains.plugins.notebooks.jupyter.connections.execution.message

import com.google.gson.JsonObject

/** A message of the Jupyter messaging protocol; messageContent is its "content" object. */
class JupyterMessage(val messageContent: JsonObject)
