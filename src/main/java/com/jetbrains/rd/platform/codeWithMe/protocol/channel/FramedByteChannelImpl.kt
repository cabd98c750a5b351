/*
 * Wraps a ByteChannel in length-prefixed framing: each frame goes out as a 4-byte length followed
 * by the composed frame bytes, and incoming frames are parsed back the same way through
 * FrameFactory. Frames are consumed either by a daemon read thread started with startReceiving,
 * which fires frameReceived or errorReceived for advised handlers, or one at a time through
 * receiveSingleFrame, which is only allowed while no read thread is registered. Terminating the
 * constructor lifetime unregisters and joins the read thread. Log and error texts come from
 * encoded tables in the companion, decoded on first use and cached per slot.
 */
package com.jetbrains.rd.platform.codeWithMe.protocol.channel

import com.jetbrains.rd.platform.codeWithMe.protocol.channel.frame.Frame
import com.jetbrains.rd.platform.codeWithMe.protocol.channel.frame.FrameFactory
import com.jetbrains.rd.platform.codeWithMe.protocol.channel.frame.PingFrame
import com.jetbrains.rd.platform.codeWithMe.protocol.transport.NamedTransportEntity
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.platform.util.readAll
import com.jetbrains.rd.platform.util.writeAll
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Signal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import tlschannel.NeedsReadException
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference

class FramedByteChannelImpl(
  lifetime: Lifetime,
  private val id: String,
  private val underlyingChannel: ByteChannel,
) : FramedByteChannel, NamedTransportEntity {

  /**
   * Prefix for every log line and error message of this instance; the id suffix tells instances
   * apart.
   */
  override val name: String = decodeString(-1015792500 - 43752, -1015792500 - 19090, 128787873521495L.toInt()) + id

  private val frameReceived = Signal<Frame>()
  private val errorReceived = Signal<Throwable>()

  /**
   * Non-null exactly while a thread from startReceiving is registered; receiveSingleFrame checks
   * it and terminateReadThread clears it.
   */
  private val readThread = AtomicReference<Thread?>()

  init {
    // The hook only logs and unregisters the read thread; it does not close underlyingChannel
    // itself.
    lifetime.onTermination {
      logger.info(name + terminationMessage)
      terminateReadThread()
    }
  }

  /**
   * Frames whose prefix plus body fit in 65,536 bytes reuse the calling thread's write buffer,
   * larger ones get a fresh buffer. Example: a 100-byte frame needs 104 bytes and is written from
   * a slice limited to 104; a 70,000-byte frame gets a new 70,004-byte buffer.
   */
  override fun send(frame: Frame) {
    val seed = 129630973828226L.toInt()
    val frameBuffer = frame.compose()

    // Rewinding makes remaining() count the whole composed frame, whatever position compose left.
    frameBuffer.rewind()
    val frameLength = frameBuffer.remaining()
    val bufferSize = frameLength + MESSAGE_LENGTH_BUFFER_SIZE

    if (logger.isTraceEnabled) logger.trace(name + decodeString(270921690 - 7523, -270921690 + 28311, seed) + frameLength +
                                            decodeString(270921690 - 7526, -270921690 - 2579, seed))

    // optimization for reuse of the same buffer by the thread
    val buffer = if (bufferSize > REUSED_BUFFER_SIZE) {
      ByteBuffer.allocate(bufferSize)
    }
    else {
      // The slice starts at index 0 of the thread-local storage, so the limit set next bounds
      // exactly this frame and no stale bytes beyond it are written.
      val buffer = threadLocalWriteBuffer.get().slice()
      buffer.limit(bufferSize)
      buffer
    }

    buffer
      .putInt(frameLength)
      .put(frameBuffer)
      .rewind()

    // On a closed channel the frame is dropped with at most a trace line; no exception reaches the
    // caller.
    if (!underlyingChannel.isOpen) {
      if (!logger.isTraceEnabled) return
      logger.trace(name + decodeString(270921690 - 7525, -270921690 + 12267, seed))
      return
    }

    // writeAll returning false becomes an IllegalStateException carrying the channel name.
    check(underlyingChannel.writeAll(buffer)) {
      name + decodeString(270921690 - 7519, 270921690 - 23537, seed)
    }
  }

  override fun adviseOnFrameReceived(lifetime: Lifetime, handler: (Frame) -> Unit) {
    frameReceived.advise(lifetime, handler)
  }

  override fun adviseOnErrorReceived(lifetime: Lifetime, handler: (Throwable) -> Unit) {
    errorReceived.advise(lifetime, handler)
  }

  /**
   * Call at most once per instance and only on an open channel; frames are then delivered on the
   * new thread, so advised handlers run there.
   */
  override fun startReceiving() {
    val seed = 100695195994032L.toInt()
    if (logger.isTraceEnabled) logger.trace(name + decodeString(-312339810 + 63151, -312208740 - 54090, seed))
    check(underlyingChannel.isOpen) {
      name + decodeString(-312339810 + 63152, 312208740 + 52055, seed) + underlyingChannel.hashCode() +
      decodeString(-312339810 + 63153, 312208740 + 64156, seed)
    }

    val thread = Thread {
      val threadSeed = 80184959203880L.toInt()
      try {
        logger.info(name + decodeString(-2080211970 - 18231, -2080211970 - 14139, threadSeed))

        // The loop also ends when readNextFrame returns null because the channel closed or the
        // header could not be fully read.
        while (underlyingChannel.isOpen) {
          val frame: Frame? = readNextFrame()

          if (frame == null) {
            logger.info(name + decodeString(-2080211970 - 18182, -2080211970 - 30647, threadSeed))
            break
          }

          // Ping frames are fired like any other frame here; only receiveSingleFrame skips them.
          frameReceived.fire(frame)
        }

        logger.info(name + decodeString(-2080211970 - 18181, -2080211970 - 16483, threadSeed) + underlyingChannel.hashCode() +
                    decodeString(-2080211970 - 18180, 2080211970 + 9796, threadSeed) + underlyingChannel.isOpen)
        // Half-second pause on the normal exit path only, before the channel is closed below; an
        // interrupt during it lands in the InterruptedException clause.
        Thread.sleep(500)
      }
      catch (e: ClosedByInterruptException) {
        // This clause must stay before ClosedChannelException, its superclass in java.nio, or it
        // would never be reached.
        logger.info(name + decodeString(-2080211970 - 18179, -2080211970 - 772, threadSeed))
      }
      catch (e: InterruptedException) {
        logger.info(name + decodeString(-2080211970 - 18178, 2080211970 + 29434, threadSeed))
      }
      catch (e: ClosedChannelException) {
        logger.info(name + decodeString(-2080211970 - 18177, -2080211970 + 382, threadSeed))
      }
      catch (e: NeedsReadException) {
        logger.info(name + decodeString(-2080211970 - 18176, 2080211970 + 6462, threadSeed))
      }
      catch (e: Throwable) {
        logger.info(name + decodeString(-2080211970 - 18175, 2080211970 + 5349, threadSeed) + e.message)
        // errors without a message, or with a message containing the marker text, are not reported
        val message = e.message
        if (message != null && !message.contains(decodeString(-2080211970 - 18190, -2080211970 - 6074, threadSeed))) {
          // IOExceptions are logged only at info level, other failures also at error level; both
          // kinds still reach errorReceived.
          if (e !is IOException) {
            logger.error(name + decodeString(-2080211970 - 18189, 2080211970 + 24799, threadSeed) + e.message, e)
          }
          logger.info(name + decodeString(-2080211970 - 18188, 2080211970 + 28843, threadSeed) + e.message)
          errorReceived.fire(e)
        }
      }

      // Whatever ended the loop, the read thread closes the channel afterwards, so later send
      // calls return early.
      if (underlyingChannel.isOpen) {
        try {
          logger.info(name + decodeString(-2080211970 - 18187, -2080211970 + 624, threadSeed) + underlyingChannel.hashCode() +
                      decodeString(-2080211970 - 18186, 2080211970 + 14075, threadSeed) + underlyingChannel.hashCode())
          underlyingChannel.close()
        }
        catch (e: Throwable) {
          // failures while closing are ignored
        }
      }
    }.also {
      it.name = decodeString(-312339810 + 63154, -312339810 + 62419, seed) + id
      // Daemon, so a blocked read does not keep the JVM alive.
      it.isDaemon = true
    }
    thread.start()

    // A second startReceiving on the same instance fails this check.
    check(readThread.getAndSet(thread) == null) {
      name + decodeString(-312339810 + 63155, -312208740 - 47543, seed)
    }
  }

  /**
   * Suspends on Dispatchers.IO and returns the first non-ping frame; fails with
   * IllegalStateException if the channel ends first and throws CancellationException once the
   * coroutine is no longer active.
   */
  override suspend fun receiveSingleFrame(): Frame {
    val seed = 38670023069870L.toInt()
    require(readThread.get() == null) {
      decodeString(-1862504700 + 61256, -1862373630 - 63744, seed)
    }
    return withContext(Dispatchers.IO) {
      val lambdaSeed = 2210030792821L.toInt()
      // isActive is checked only between frames; a blocking readNextFrame is not interrupted by
      // cancellation.
      while (isActive) {
        val frame = readNextFrame() ?: error(decodeSingleFrameString(-1877315610 - 40456, -1877315610 - 51257, lambdaSeed))
        // Ping frames are skipped
        if (frame is PingFrame) continue

        return@withContext frame
      }

      throw CancellationException(decodeSingleFrameString(-1877315610 - 40455, -1877315610 - 40258, lambdaSeed))
    }
  }

  /**
   * Returns null only when the channel is already closed or the 4-byte header cannot be fully
   * read; a bad length or a truncated body throws instead. For frames up to 65,536 bytes the slice
   * given to FrameFactory shares storage with the calling thread's read buffer.
   */
  private fun readNextFrame(): Frame? {
    val seed = 108779335367238L.toInt()
    if (!underlyingChannel.isOpen) {
      logger.warn(name + decodeString(698734170 - 57781, -698603100 - 53305, seed))
      return null
    }

    val buffer = threadLocalReadBuffer.get()

    buffer.rewind()

    // The header is read through a 4-byte view, leaving the buffer's own position at 0.
    val headerBuffer = buffer.slice().limit(4)

    if (!underlyingChannel.readAll(headerBuffer)) {
      logger.warn(name + decodeString(698734170 - 57783, -698603100 - 62967, seed))
      return null
    }

    // Rewinding again lets getInt read the length from index 0, in the same default big-endian
    // order that putInt used in send.
    buffer.rewind()
    val bufferSize = buffer.int

    check(bufferSize >= 0) { name + decodeString(698734170 - 57786, -698734170 + 63630, seed) + bufferSize }
    // Caps allocation for large frames; a corrupted header announcing 400,000,000 bytes fails here
    // instead of allocating that much.
    check(bufferSize <= 300_000_000) {
      name + decodeString(698734170 - 57785, 698734170 - 61188, seed) + bufferSize +
      decodeString(698734170 - 57772, 698603100 + 44425, seed)
    }

    // optimization for reuse of the same buffer by the thread
    val frameBuffer = if (bufferSize > REUSED_BUFFER_SIZE) {
      ByteBuffer.allocate(bufferSize)
    }
    else {
      // The body overwrites the header bytes from index 0; the length is already held in
      // bufferSize.
      buffer.rewind()
      buffer
    }
    // Limiting to bufferSize makes readAll stop at the frame boundary, leaving the next frame's
    // bytes in the channel; a zero length gives an empty slice.
    val frameContent = frameBuffer.slice().limit(bufferSize)

    // A body shorter than the announced length throws here rather than returning null.
    check(underlyingChannel.readAll(frameContent)) {
      name + decodeString(698734170 - 57774, -698603100 - 45233, seed) + bufferSize
    }

    frameBuffer.rewind()
    val readFrameBufferSaved = frameBuffer.slice().limit(bufferSize)

    if (logger.isTraceEnabled) logger.trace(name + decodeString(698734170 - 57773, -698734170 + 62729, seed) + bufferSize)

    return FrameFactory.toFrame(readFrameBufferSaved)
  }

  private fun terminateReadThread() {
    logger.info(name + decodeString(1107803640 + 22289, -1107803640 - 23711, 69575283071972L.toInt()))

    // getAndSet(null) clears readThread and makes the join happen at most once per registered
    // thread.
    readThread.getAndSet(null)?.let { t ->
      ThreadUtil.gracefullyJoinThread(t)
    }
  }

  companion object {
    // per-position keys used to unmask the stored string chunks
    private val chunkKeys = intArrayOf(20, 13, 31, 78, 104, 8, 25)
    private val terminationKeys = intArrayOf(83, 118, 60, 1, 8, 34, 111)
    private val singleFrameChunkKeys = intArrayOf(65, 89, 6, 71, 62, 25, 26)

    // key shift chosen by the first character of an encoded string
    private val stringShifts = intArrayOf(
      78, 56, 15, 4, 244, 150, 3, 81, 97, 37, 103, 127, 134, 209, 161, 194,
      63, 242, 112, 92, 95, 100, 120, 227, 89, 159, 219, 223, 160, 55, 212, 254,
      155, 83, 218, 110, 201, 86, 146, 14, 221, 183, 35, 171, 41, 172, 186, 118,
      73, 61, 28, 115, 101, 12, 114, 191, 252, 247, 2, 67, 168, 126, 182, 198,
      71, 243, 236, 99, 17, 237, 119, 22, 0, 6, 76, 102, 165, 216, 82, 207,
      58, 68, 36, 79, 87, 84, 174, 133, 143, 249, 163, 167, 166, 205, 197, 109,
      26, 175, 184, 170, 215, 77, 62, 239, 148, 34, 138, 7, 251, 25, 147, 232,
      46, 199, 59, 217, 32, 206, 240, 200, 60, 188, 108, 226, 153, 18, 113, 44,
      145, 204, 238, 151, 253, 129, 255, 213, 177, 185, 88, 176, 117, 107, 49, 11,
      57, 141, 121, 181, 52, 234, 23, 43, 85, 5, 211, 111, 70, 224, 180, 116,
      91, 106, 157, 47, 152, 98, 104, 132, 53, 38, 225, 202, 230, 156, 154, 31,
      48, 130, 140, 164, 72, 135, 235, 94, 27, 169, 51, 187, 122, 65, 250, 241,
      19, 64, 245, 8, 190, 13, 214, 131, 136, 74, 173, 75, 69, 30, 21, 137,
      203, 90, 54, 222, 208, 162, 210, 39, 142, 195, 1, 192, 29, 139, 179, 80,
      233, 10, 16, 124, 193, 93, 149, 248, 33, 229, 24, 9, 144, 123, 189, 246,
      196, 96, 20, 128, 50, 40, 231, 105, 125, 220, 45, 42, 158, 66, 228, 178,
    )

    private val singleFrameStringShifts = intArrayOf(
      195, 130, 209, 173, 28, 250, 141, 175, 15, 205, 71, 97, 214, 197, 6, 245,
      167, 111, 32, 236, 84, 91, 76, 132, 29, 55, 59, 158, 156, 225, 109, 121,
      24, 177, 96, 42, 12, 53, 100, 77, 180, 200, 106, 34, 137, 221, 148, 11,
      254, 37, 224, 81, 26, 50, 151, 51, 57, 46, 138, 142, 33, 69, 232, 103,
      162, 238, 99, 150, 119, 243, 249, 222, 172, 210, 213, 135, 149, 187, 206, 193,
      147, 89, 246, 93, 170, 203, 153, 18, 7, 80, 198, 86, 208, 118, 226, 248,
      62, 61, 27, 113, 19, 1, 157, 82, 154, 155, 41, 234, 244, 66, 58, 134,
      220, 124, 8, 196, 146, 13, 217, 230, 125, 128, 54, 192, 240, 165, 104, 47,
      166, 116, 251, 186, 188, 215, 120, 83, 117, 144, 88, 40, 85, 123, 174, 92,
      21, 212, 239, 14, 152, 127, 22, 60, 207, 70, 181, 145, 52, 131, 202, 38,
      191, 163, 136, 98, 25, 0, 199, 9, 159, 90, 16, 10, 182, 68, 228, 201,
      161, 44, 241, 101, 48, 178, 219, 63, 253, 31, 95, 189, 56, 4, 129, 102,
      73, 3, 94, 17, 194, 211, 160, 229, 87, 35, 185, 164, 65, 23, 143, 2,
      122, 171, 140, 247, 108, 30, 190, 112, 255, 126, 233, 237, 79, 184, 49, 75,
      64, 67, 74, 242, 110, 218, 20, 107, 39, 72, 176, 114, 133, 168, 36, 5,
      115, 227, 169, 45, 179, 105, 78, 204, 235, 43, 216, 223, 252, 183, 231, 139,
    )

    /**
     * The second readChunks pass starts at the index the first returned, so both blobs fill one
     * 45-slot table.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(45).also { table ->
      val count = readChunks("", 8, 105, chunkKeys, table, 0)
      readChunks("", 54, 50, chunkKeys, table, count)
    }
    private val decodedStrings = arrayOfNulls<String>(45)

    /**
     * Lazy, so these three strings are prepared only when receiveSingleFrame first needs one.
     */
    private val singleFrameEncodedStrings: Array<String?> by lazy {
      arrayOfNulls<String>(3).also { table -> readChunks("", 28, 17, singleFrameChunkKeys, table, 0) }
    }
    private val singleFrameDecodedStrings = arrayOfNulls<String>(3)

    private val terminationMessage: String by lazy { unmaskChunk("", 100, terminationKeys) }

    /**
     * Both the reuse threshold and the capacity of the thread-local buffers, so prefix plus body
     * of up to 65,536 bytes fits.
     */
    private const val REUSED_BUFFER_SIZE = 65_536
    private const val MESSAGE_LENGTH_BUFFER_SIZE = Int.SIZE_BYTES

    /**
     * Per thread and shared by all instances on that thread; reads and writes use separate
     * buffers.
     */
    private val threadLocalReadBuffer = ThreadLocal.withInitial { ByteBuffer.allocate(REUSED_BUFFER_SIZE) }
    private val threadLocalWriteBuffer = ThreadLocal.withInitial { ByteBuffer.allocate(REUSED_BUFFER_SIZE) }

    // XORs every character of a chunk with the mask and the per-position key
    private fun unmaskChunk(chunk: String, mask: Int, keys: IntArray): String {
      val chars = chunk.toCharArray()
      var j = 0
      do {
        // Keys cycle every seven characters because of j % 7.
        chars[j] = (chars[j].code xor (mask xor keys[j % 7])).toChar()
        j++
      }
      while (j < chars.size)
      return String(chars).intern()
    }

    // Splits a blob of length-prefixed chunks (the first length is given) into the table, returns the next free index
    private fun readChunks(blob: String, firstLength: Int, mask: Int, keys: IntArray, out: Array<String?>, start: Int): Int {
      // position starts at -1 because each pass first steps over a length character; the first
      // chunk has none, so the step lands on 0.
      var count = start
      var position = -1
      var length = firstLength
      while (true) {
        position++
        out[count++] = unmaskChunk(blob.substring(position, position + length), mask, keys)
        position += length
        if (position >= blob.length) return count
        // The character after a chunk holds the next chunk's length; the loop stops once the
        // position runs past the blob end.
        length = blob[position].code
      }
    }

    // Decodes and caches the string in the slot selected by slotKey, seed and salt
    private fun decodeFrom(encoded: Array<String?>, decoded: Array<String?>, shifts: IntArray, salt: Int,
                           slotKey: Int, key: Int, seed: Int): String {
      // The slot must fall within the table size; the 0xffff mask alone only keeps it within 16
      // bits.
      val slot = (slotKey xor seed xor salt) and 0xffff
      if (decoded[slot] == null) {
        val chars = encoded[slot]!!.toCharArray()
        val shift = shifts[chars[0].code and 0xff]
        val mixed = key xor seed
        // Low and high bytes of key xor seed start the even and odd keys, lowered by shift and
        // wrapped into 0..255; a low byte of 10 with shift 20 gives -10, wrapped to 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Each key is rotated right by 3 bits within a byte, then xored with the character
            // just decoded; key 1 rotates to 32 before the xor.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Filled without locking; concurrent first calls decode the same text and store equal
        // strings.
        decoded[slot] = String(chars).intern()
      }
      return decoded[slot]!!
    }

    /**
     * The arguments at each call site select both the slot and the key for the 45-slot table.
     */
    private fun decodeString(slotKey: Int, key: Int, seed: Int): String =
      decodeFrom(encodedStrings, decodedStrings, stringShifts, 0x4ef0, slotKey, key, seed)

    /**
     * Same scheme for the three receiveSingleFrame strings, with its own salt and shift table.
     */
    private fun decodeSingleFrameString(slotKey: Int, key: Int, seed: Int): String =
      decodeFrom(singleFrameEncodedStrings, singleFrameDecodedStrings, singleFrameStringShifts, 0x61ab, slotKey, key, seed)
  }
}
