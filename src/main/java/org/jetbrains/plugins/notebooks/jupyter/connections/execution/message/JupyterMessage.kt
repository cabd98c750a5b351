package org.jetbrains.plugins.notebooks.jupyter.connections.execution.message

import com.google.gson.JsonObject

/**
 * A message of the Jupyter messaging protocol; messageContent is its "content" object, messageType its
 * header's msg_type and parentMessageId the msg_id of the request it answers.
 */
class JupyterMessage(val messageContent: JsonObject, val messageType: String? = null, val parentMessageId: String? = null)
