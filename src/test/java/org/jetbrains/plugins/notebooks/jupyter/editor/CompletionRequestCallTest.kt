/*
 * Checks CompletionRequestCall against a small WebSocket server on this machine that stands in for
 * a kernel channel. The server records each complete_request as "code@cursor_pos" and answers with
 * a status message and then a complete_reply, both tied to the request's msg_id. The test makes
 * one call on an open session and checks what the kernel was sent and what reached the result set.
 * It then closes the session and makes a second call, which must send nothing to the server.
 */
package org.jetbrains.plugins.notebooks.jupyter.editor

import com.google.gson.JsonParser
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.openapi.util.TextRange
import com.jetbrains.python.psi.PyReferenceExpression
import io.netty.bootstrap.ServerBootstrap
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInitializer
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioServerSocketChannel
import io.netty.handler.codec.http.HttpObjectAggregator
import io.netty.handler.codec.http.HttpServerCodec
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler
import org.jetbrains.plugins.notebooks.jupyter.connections.execution.JupyterServer
import org.jetbrains.plugins.notebooks.jupyter.connections.execution.core.JupyterNotebookSession
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class CompletionRequestCallTest {
  /** A kernel channel on this machine that answers each complete_request with os.path and os.sep. */
  private fun withKernel(block: (JupyterServer, MutableList<String>) -> Unit) {
    // Written on the Netty event-loop thread and read by the test thread, hence a thread-safe
    // list.
    val requests = CopyOnWriteArrayList<String>()
    // A single event-loop thread serves both accepting connections and the accepted channels.
    val group = NioEventLoopGroup(1)
    try {
      val channel = ServerBootstrap().group(group).channel(NioServerSocketChannel::class.java).childHandler(object : ChannelInitializer<SocketChannel>() {
        override fun initChannel(ch: SocketChannel) {
          // The WebSocket path carries the kernel id k1, so only a session for kernel k1 can
          // connect; frames up to 65536 bytes are accepted.
          ch.pipeline().addLast(HttpServerCodec(), HttpObjectAggregator(65536),
                                WebSocketServerProtocolHandler("/api/kernels/k1/channels", null, false, 65536, false, true),
                                object : SimpleChannelInboundHandler<TextWebSocketFrame>() {
                                  override fun channelRead0(ctx: ChannelHandlerContext, frame: TextWebSocketFrame) {
                                    val request = JsonParser.parseString(frame.text()).asJsonObject
                                    val content = request.getAsJsonObject("content")
                                    requests += "${content["code"].asString}@${content["cursor_pos"].asInt}"
                                    val id = request.getAsJsonObject("header")["msg_id"].asString
                                    // A status reply goes out first with the same parent msg_id,
                                    // so the call must pass over a reply of another type before
                                    // the complete_reply.
                                    ctx.writeAndFlush(TextWebSocketFrame("""{"header": {"msg_type": "status"}, "parent_header": {"msg_id": "$id"}, "content": {}}"""))
                                    ctx.writeAndFlush(TextWebSocketFrame("""{"header": {"msg_type": "complete_reply"}, "parent_header": {"msg_id": "$id"},
                                      "content": {"matches": ["os.path", "os.sep"], "status": "ok"}}"""))
                                  }
                                })
        }
      }).bind("127.0.0.1", 0).sync().channel()
      // The server was bound to port 0, so the port the system chose is read back here to build
      // the server URL.
      block(JupyterServer("http://127.0.0.1:${(channel.localAddress() as InetSocketAddress).port}/", "secret"), requests)
    }
    finally {
      // Runs even when the block's assertions fail, so the event-loop thread never outlives the
      // test.
      group.shutdownGracefully()
    }
  }

  @Test
  fun `the kernel's matches at the caret are added once, and a closed session ends the call quietly`() = withKernel { server, requests ->
    val session = JupyterNotebookSession(server, "k1")
    val contributor = JupyterRuntimeCompletionContributor()
    val result = CompletionResultSet()
    val parent = PyReferenceExpression(TextRange(0, 2), null, "os")
    // The kernel is sent cursor position 9, which is 109 minus 100, the length of "x = os.pa".
    CompletionRequestCall(contributor, session, result, linkedSetOf("sep"), "x = os.pa", 109, 100, "os", parent).call()
    assertEquals(listOf("x = os.pa@9"), requests)
    // Of the kernel's os.path and os.sep, only path is added: the "os." qualifier is stripped, and
    // sep, which is in the set passed to the call, is left out.
    assertEquals(listOf("path"), result.elements.map { it.lookupString })

    session.close()
    CompletionRequestCall(contributor, session, result, linkedSetOf(), "os.", 3, 0, "os", parent).call()
    // The closed session sends no request, and call returns without throwing.
    assertEquals(1, requests.size)
  }
}
