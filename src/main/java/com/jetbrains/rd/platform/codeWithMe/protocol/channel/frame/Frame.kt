/*
 * Encodes the protocol's frames: each subclass supplies its type byte, body size and body writer,
 * compose builds the bytes from these, and FrameFactory.toFrame reads them back by the type byte.
 */
package com.jetbrains.rd.platform.codeWithMe.protocol.channel.frame

import java.nio.ByteBuffer

/** A frame: one type byte followed by its body. */
sealed class Frame(val type: Byte) {
  protected abstract fun bodySize(): Int
  protected abstract fun putBody(buffer: ByteBuffer)

  fun compose(): ByteBuffer {
    // The buffer holds exactly the type byte and the body, so TransportIndexFrame(7) gives 1 + 4 =
    // 5 bytes: 02, then 00 00 00 07 in the buffer's default big-endian order.
    val buffer = ByteBuffer.allocate(1 + bodySize())
    buffer.put(type)
    putBody(buffer)
    return buffer.flip()
  }
}

object PingFrame : Frame(0) {
  override fun bodySize() = 0
  override fun putBody(buffer: ByteBuffer) {}
  override fun toString() = "PingFrame"
}

data class DataFrame(val data: ByteBuffer) : Frame(1) {
  override fun bodySize() = data.remaining()
  /**
   * Writing a duplicate leaves the position of data untouched, so the same frame can be composed
   * again.
   */
  override fun putBody(buffer: ByteBuffer) { buffer.put(data.duplicate()) }
}

data class TransportIndexFrame(val index: Int) : Frame(2) {
  override fun bodySize() = Int.SIZE_BYTES
  override fun putBody(buffer: ByteBuffer) { buffer.putInt(index) }
}

data class TransportAcceptanceFrame(val accepted: Boolean) : Frame(3) {
  override fun bodySize() = 1
  override fun putBody(buffer: ByteBuffer) { buffer.put(if (accepted) 1 else 0) }
}

/** A service message with its acknowledgement number, by which the peer confirms what it has received. */
class MessageFrame(val data: ByteBuffer) : Frame(4) {
  @Volatile
  var ack: Int = 0
    private set

  fun updateAck(ack: Int) {
    this.ack = ack
  }

  override fun bodySize() = Int.SIZE_BYTES + data.remaining()
  /**
   * The ack is read at compose time, so a frame composed after updateAck carries the new number
   * ahead of its data.
   */
  override fun putBody(buffer: ByteBuffer) { buffer.putInt(ack).put(data.duplicate()) }
}

object FrameFactory {
  fun createTransportIndexFrame(index: Int): Frame = TransportIndexFrame(index)

  /** Reads a frame from the buffer's remaining bytes. */
  fun toFrame(buffer: ByteBuffer): Frame = when (val type = buffer.get().toInt()) {
    0 -> PingFrame
    1 -> DataFrame(ByteBuffer.allocate(buffer.remaining()).put(buffer).flip())
    2 -> TransportIndexFrame(buffer.getInt())
    3 -> TransportAcceptanceFrame(buffer.get() != 0.toByte())
    // The four ack bytes are read before the rest is copied, mirroring putBody; the bodies of
    // types 1 and 4 are copied into fresh buffers, which consumes the source to its limit.
    4 -> buffer.getInt().let { number -> MessageFrame(ByteBuffer.allocate(buffer.remaining()).put(buffer).flip()).apply { updateAck(number) } }
    else -> throw IllegalArgumentException("Unknown frame type $type")
  }
}
