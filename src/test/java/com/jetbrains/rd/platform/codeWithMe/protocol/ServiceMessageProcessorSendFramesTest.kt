/*
 * Checks that ServiceMessageProcessor.sendFrames drains its send channel onto the transport held
 * in myTransportInfo and stamps each MessageFrame with a rising ack. A RecordingChannel keeps each
 * composed frame instead of writing it, so the test can parse the frames back with FrameFactory. A
 * second processor also has myTransportToFinishSendingMessages set to the same transport. It shows
 * that frames still get numbered in that state but are not written.
 */
package com.jetbrains.rd.platform.codeWithMe.protocol

import com.jetbrains.rd.platform.codeWithMe.protocol.channel.FramedByteChannel
import com.jetbrains.rd.platform.codeWithMe.protocol.channel.frame.Frame
import com.jetbrains.rd.platform.codeWithMe.protocol.channel.frame.FrameFactory
import com.jetbrains.rd.platform.codeWithMe.protocol.channel.frame.MessageFrame
import com.jetbrains.rd.platform.codeWithMe.protocol.transport.creator.FramedTransport
import com.jetbrains.rd.platform.codeWithMe.protocol.transport.creator.TransportInfo
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.nio.ByteBuffer

/** The service messages go out over the current transport, numbered, and wait while a transport is being replaced. */
class ServiceMessageProcessorSendFramesTest {
  /**
   * Only send does real work: it stores the output of frame.compose(). The receive side does
   * nothing, and receiveSingleFrame throws, so any read from the channel fails the test.
   */
  private class RecordingChannel : FramedByteChannel {
    val sent = ArrayList<ByteBuffer>()
    override fun send(frame: Frame) { sent.add(frame.compose()) }
    override fun adviseOnFrameReceived(lifetime: Lifetime, handler: (Frame) -> Unit) {}
    override fun adviseOnErrorReceived(lifetime: Lifetime, handler: (Throwable) -> Unit) {}
    override fun startReceiving() {}
    override suspend fun receiveSingleFrame(): Frame = throw UnsupportedOperationException()
  }

  /**
   * Builds a MessageFrame around the text's bytes; the assertion turns them back into a string
   * with String(data.array()).
   */
  private fun message(text: String) = MessageFrame(ByteBuffer.wrap(text.toByteArray()))

  @Test
  fun `frames are numbered and sent over the transport, and only numbered while it is being replaced`() = runBlocking {
    val channel = RecordingChannel()
    val transport = TransportInfo("test", FramedTransport(channel, LifetimeDefinition()))
    val processor = ServiceMessageProcessor()
    processor.myTransportInfo.set(transport)
    processor.sendMessageFrameChannel.send(message("first"))
    processor.sendMessageFrameChannel.send(message("second"))
    // Closing the channel lets a consumer that iterates it stop once the two queued frames are
    // drained, so sendFrames can return inside runBlocking.
    processor.sendMessageFrameChannel.close()
    processor.sendFrames()

    // Each recorded buffer is parsed back into a frame, so the check covers the composed wire
    // form, not the objects passed in.
    val received = channel.sent.map { FrameFactory.toFrame(it) as MessageFrame }
    // Acks start at 0 and rise by one per frame in send order: "first" gets 0 and "second" gets 1.
    assertEquals(listOf(0 to "first", 1 to "second"), received.map { it.ack to String(it.data.array()) })

    // A fresh processor starts again from ack 0. Marking the same transport as the one still
    // finishing its sends puts this processor in the replacement state.
    val replacing = ServiceMessageProcessor()
    replacing.myTransportInfo.set(transport)
    replacing.myTransportToFinishSendingMessages.set(transport)
    replacing.sendMessageFrameChannel.send(message("kept"))
    replacing.sendMessageFrameChannel.close()
    replacing.sendFrames()
    // There are still only the two earlier buffers, so "kept" was not written while the
    // replacement was pending.
    assertEquals(2, channel.sent.size)
    // The ack still moved from 0 to 1, so the frame was numbered even though it was not sent.
    assertEquals(1, replacing.ack.get())
  }
}
