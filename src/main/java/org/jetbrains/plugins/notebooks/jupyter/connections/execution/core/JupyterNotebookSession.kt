/*
 * Opens a websocket to one kernel's channels endpoint in the constructor, waiting up to 30 seconds
 * for it, and then carries messages both ways. sendShellMessage wraps the caller's content in a
 * protocol header and sends it. The socket listener joins text fragments into whole messages,
 * parses each into a JupyterMessage and hands it to every registered listener. Callers match
 * replies to their requests themselves, by message type and the parent msg_id they chose. A closed
 * flag, set by close() or when the socket closes or fails, makes later sends throw.
 */
package org.jetbrains.plugins.notebooks.jupyter.connections.execution.core

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.jetbrains.plugins.notebooks.jupyter.connections.execution.JupyterServer
import org.jetbrains.plugins.notebooks.jupyter.connections.execution.JupyterWebSockerClientClosedException
import org.jetbrains.plugins.notebooks.jupyter.connections.execution.message.JupyterMessage
import java.net.URI
import java.net.http.HttpClient
import java.net.http.WebSocket
import java.time.Instant
import java.util.UUID
import java.util.concurrent.CompletionStage
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * A connection to a running kernel of a Jupyter server, over the server's websocket channels
 * (api/kernels/<id>/channels): shell requests go out, every message that comes in goes to the listeners.
 */
class JupyterNotebookSession(server: JupyterServer, val kernelId: String) : AutoCloseable {
  /**
   * Random per connection; it goes into the URL query and into the session field of every header
   * sent.
   */
  private val sessionId = UUID.randomUUID().toString()
  /**
   * Iteration works on a snapshot, so a listener can remove itself while receive is calling the
   * listeners.
   */
  private val listeners = CopyOnWriteArrayList<(JupyterMessage) -> Unit>()
  /**
   * Written on the websocket's thread and by close(), and read by senders on other threads.
   */
  @Volatile
  private var closed = false
  /**
   * Replacing the first "http" with "ws" also turns https into wss. If the connection fails or
   * takes longer than 30 seconds, the constructor throws.
   */
  private val socket: WebSocket = HttpClient.newHttpClient().newWebSocketBuilder()
    .apply { server.token?.let { header("Authorization", "token $it") } }
    .buildAsync(URI.create(server.url.replaceFirst("http", "ws").trimEnd('/') + "/api/kernels/$kernelId/channels?session_id=$sessionId"),
                object : WebSocket.Listener {
                  // Collects the fragments of one message until the fragment marked last arrives.
                  private val text = StringBuilder()

                  override fun onText(webSocket: WebSocket, data: CharSequence, last: Boolean): CompletionStage<*>? {
                    text.append(data)
                    if (last) {
                      receive(text.toString())
                      text.setLength(0)
                    }
                    // The socket delivers only as many messages as have been requested, so without
                    // this the session would stop receiving after the first fragment.
                    webSocket.request(1)
                    return null
                  }

                  // Marking the session closed makes the next send throw instead of writing to a
                  // dead socket.
                  override fun onClose(webSocket: WebSocket, statusCode: Int, reason: String): CompletionStage<*>? {
                    closed = true
                    return null
                  }

                  override fun onError(webSocket: WebSocket, error: Throwable) {
                    closed = true
                  }
                }).get(30, TimeUnit.SECONDS)

  fun addMessageListener(listener: (JupyterMessage) -> Unit) = listeners.add(listener)

  fun removeMessageListener(listener: (JupyterMessage) -> Unit) = listeners.remove(listener)

  /** Sends a request on the shell channel under the message id. */
  fun sendShellMessage(messageType: String, content: JsonObject, messageId: String) {
    if (closed) throw JupyterWebSockerClientClosedException("The connection to kernel $kernelId is closed")
    // An empty parent_header marks a request that answers nothing, and the "channel" field routes
    // it to the shell channel.
    val message = JsonObject().apply {
      add("header", JsonObject().apply {
        addProperty("msg_id", messageId)
        addProperty("msg_type", messageType)
        addProperty("session", sessionId)
        addProperty("username", "")
        addProperty("date", Instant.now().toString())
        addProperty("version", "5.3")
      })
      add("parent_header", JsonObject())
      add("metadata", JsonObject())
      add("content", content)
      addProperty("channel", "shell")
    }
    socket.sendText(message.toString(), true).get(30, TimeUnit.SECONDS)
  }

  private fun receive(text: String) {
    // Text that is not a JSON object is dropped without notice.
    val json = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: return
    // A missing content becomes an empty object, and a missing type or parent id becomes null.
    val message = JupyterMessage(json.getAsJsonObject("content") ?: JsonObject(),
                                 json.getAsJsonObject("header")?.get("msg_type")?.asString,
                                 json.getAsJsonObject("parent_header")?.get("msg_id")?.asString)
    listeners.forEach { it(message) }
  }

  /**
   * The flag is set before the close frame is sent, so concurrent sends fail right away. The
   * sendClose result is not awaited.
   */
  override fun close() {
    closed = true
    socket.sendClose(WebSocket.NORMAL_CLOSURE, "")
  }
}
