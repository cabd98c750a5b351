/*
 * Wraps a byte channel so each message travels as a frame: a four-byte big-endian length followed
 * by that many payload bytes. send builds and writes one frame per call, reusing a per-thread 64
 * KB buffer when the frame fits. startReceiving starts one daemon thread that reads frames in a
 * loop, fires frameReceived with a view of each payload, and fires errorReceived for some
 * failures. Ending the lifetime hands the read thread to ThreadUtil.gracefullyJoinThread and
 * closes the length gauge. Text for logs, metric names and errors is kept packed in the companion
 * and rebuilt on demand by decodeString, which caches each result by slot.
 */
package com.jetbrains.rd.platform.codeWithMe.protocol

import com.intellij.diagnostic.telemetry.TraceManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.platform.util.readAll
import com.jetbrains.rd.platform.util.writeAll
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Signal
import io.opentelemetry.api.metrics.LongCounter
import io.opentelemetry.api.metrics.Meter
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max
import tlschannel.NeedsReadException

class FramedByteChannelImpl(val lifetime: Lifetime, underlyingByteChannel: ByteChannel, private val id: String, private val projectId: Int): FramedByteChannel {
  companion object {
    /**
     * Combined with a segment's key per character, cycling by character index modulo 7.
     */
    private val SEGMENT_MASK = intArrayOf(80, 102, 93, 56, 74, 105, 39)

    /**
     * Indexed by the low byte of a packed string's first character; the entry is subtracted from
     * both starting keys in decodeString.
     */
    private val KEY_TABLE = intArrayOf(
      221, 224, 181, 3, 11, 50, 75, 189, 140, 20, 40, 53, 142, 167, 18, 132,
      122, 178, 219, 233, 106, 212, 194, 121, 191, 253, 217, 187, 161, 151, 36, 168,
      248, 195, 30, 179, 115, 240, 190, 31, 1, 69, 201, 97, 138, 63, 133, 218,
      250, 243, 128, 135, 150, 113, 117, 91, 220, 185, 169, 229, 6, 29, 114, 16,
      213, 129, 152, 87, 231, 52, 236, 245, 58, 238, 230, 209, 66, 156, 137, 59,
      32, 203, 123, 145, 173, 17, 19, 153, 170, 15, 10, 227, 235, 81, 165, 21,
      210, 223, 254, 163, 205, 143, 99, 120, 252, 55, 208, 247, 184, 44, 154, 27,
      214, 139, 38, 144, 74, 118, 101, 82, 148, 51, 43, 225, 78, 71, 105, 8,
      86, 134, 68, 85, 172, 119, 42, 41, 255, 232, 237, 110, 116, 33, 109, 216,
      158, 192, 131, 228, 45, 200, 9, 37, 239, 93, 146, 95, 188, 246, 54, 102,
      147, 34, 49, 234, 211, 4, 98, 182, 64, 202, 100, 160, 84, 196, 159, 157,
      13, 242, 108, 57, 176, 77, 206, 249, 130, 241, 48, 5, 90, 25, 125, 104,
      162, 96, 107, 12, 149, 22, 47, 56, 226, 164, 23, 136, 126, 60, 204, 72,
      111, 251, 67, 62, 174, 215, 79, 171, 166, 2, 73, 199, 76, 61, 92, 127,
      89, 197, 155, 0, 175, 70, 186, 26, 180, 14, 39, 183, 35, 198, 207, 94,
      193, 222, 88, 28, 141, 103, 65, 46, 124, 7, 24, 177, 112, 83, 244, 80
    )

    // Strings are kept encoded and decoded lazily on first use
    private val encodedStrings: Array<String?> = unpackStrings()

    /**
     * Cache parallel to encodedStrings; a filled slot makes later decodeString calls return at
     * once.
     */
    private val decodedStrings = arrayOfNulls<String>(39)

    private const val REUSED_BUFFER_SIZE = 64 * 1024 // 64Kb

    /**
     * Each thread gets its own buffer, so concurrent senders and the reader never share one.
     */
    private val threadLocalReadBuffer = ThreadLocal.withInitial {
      ByteBuffer.allocate(REUSED_BUFFER_SIZE)
    }

    private val threadLocalWriteBuffer = ThreadLocal.withInitial {
      ByteBuffer.allocate(REUSED_BUFFER_SIZE)
    }
    private val logger = Logger.getInstance(FramedByteChannelImpl::class.java)

    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(39)
      // The second segment is written right after the entries of the first, so its start index is
      // the count returned here.
      val count = unpackSegment("", 8, 23, strings, 0)
      unpackSegment("", 3, 107, strings, count)
      return strings
    }

    // Each chunk after the first one is preceded by a char holding its length
    private fun unpackSegment(packed: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
      // pos starts at -1 so the first pos++ lands on 0; later pos++ skips the length char. With
      // firstLength 3, the chunk is [0,3), the next length is read at 3, and the next chunk starts
      // at 4.
      var count = start
      var length = firstLength
      var pos = -1
      while (true) {
        pos++
        val chars = packed.substring(pos, pos + length).toCharArray()
        for (k in chars.indices) {
          chars[k] = (chars[k].code xor (key xor SEGMENT_MASK[k % 7])).toChar()
        }
        out[count++] = String(chars).intern()
        pos += length
        if (pos >= packed.length) {
          return count
        }
        length = packed[pos].code
      }
    }

    private fun decodeString(selector: Int, keyBits: Int, seed: Int): String {
      // The slot must be below 39, the size of both arrays, or the array access throws.
      val slot = (selector xor seed xor 0xffffd343.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      val shift = KEY_TABLE[chars[0].code and 0xff]
      val mixed = keyBits xor seed
      // The low byte of keyBits xor seed drives even positions and the second byte drives odd
      // ones; subtracting the shift wraps modulo 256, so 5 - 9 = -4 becomes 252.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (k in chars.indices) {
        if (k % 2 == 0) {
          chars[k] = (chars[k].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and mixes in the just-decoded char, so each char
          // depends on all earlier chars at the same parity; for example 0x01 rotates to 0x20.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[k].code) and 0xff
        }
        else {
          chars[k] = (chars[k].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[k].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }

  private val chan: ByteChannel = underlyingByteChannel

  private val frameReceived: Signal<ByteBuffer> = Signal()

  private val errorReceived: Signal<Throwable> = Signal()

  private val meter: Meter = TraceManager.getMeter(decodeString(-79959091, 79984195, 126126089582733L.toInt()))

  /**
   * projectId is appended to the name, so each project gets its own counter.
   */
  private val sendCounter: LongCounter = meter.counterBuilder(decodeString(-79959094, 79972149, 126126089582733L.toInt()) + projectId).setUnit("").build()

  /**
   * Largest payload length sent since the gauge last read it.
   */
  private val lenMeasurements: AtomicInteger = AtomicInteger(0)

  init {
    gaugeCallbackInit()
    lifetime.onTermination(this::stopReceiving)
  }

  private val readThread = AtomicReference<Thread>()

  private fun gaugeCallbackInit() {
    val seed = 13038868004676L.toInt()
    val lenHist = meter
      .gaugeBuilder(decodeString(652717058, 652722825, seed) + projectId)
      .ofLongs()
      .setUnit(decodeString(652717057, 652729129, seed))
      .buildWithCallback { it.record(lenMeasurements.getAndSet(0).toLong()) }

    lifetime.onTermination { lenHist.close() }
  }

  override fun send(bytes: ByteBuffer) {
    val seed = 48398465002279L.toInt()
    val len = bytes.remaining()
    // Kept as a running maximum rather than a sum.
    lenMeasurements.accumulateAndGet(len, ::max)

    sendCounter.add(1)

    logger.trace { decodeString(1521465452, -1521455723, seed) + id + decodeString(1521465453, -1521476232, seed) + len + decodeString(1521465454, 1521479344, seed) }

    // The 4 extra bytes hold the length header: a 70000-byte payload needs 70004 > 65536 and gets
    // a fresh buffer, while 1000 bytes uses a 1004-byte slice.
    val buffer = if (len + 4 > REUSED_BUFFER_SIZE) {
      // For rare large messages we won't pin large byte arrays as thread locals
      ByteBuffer.allocate(len + 4)
    }
    else {
      threadLocalWriteBuffer.get().let {
        // The slice has its own position starting at 0, so the thread-local buffer's position is
        // never moved and every send starts at offset 0.
        it.slice().apply { limit(len + 4) }
      }
    }

    buffer.putInt(len)
    buffer.put(bytes)
    // Rewinds to 0 so writeAll sends the header and payload from the start; put has advanced bytes
    // to its limit.
    buffer.rewind()

    // Throws IllegalStateException carrying the id when writeAll reports false.
    check(chan.writeAll(buffer)) { this.id + decodeString(1521465448, -1521456675, seed) }
  }

  override fun adviseOnFrameReceived(lifetime: Lifetime, handler: (ByteBuffer) -> Unit) {
    frameReceived.advise(lifetime, handler)
  }

  override fun adviseOnErrorReceived(lifetime: Lifetime, handler: (Throwable) -> Unit) {
    errorReceived.advise(lifetime, handler)
  }

  private fun stopReceiving() {
    // Clearing the reference first means repeated termination joins a given thread only once.
    readThread.getAndSet(null)?.let {
      ThreadUtil.gracefullyJoinThread(it)
    }
  }

  override fun startReceiving() {
    val seed = 66927045364029L.toInt()
    val readBuffer = readThread

    val newReadBufferThread = Thread {
      val threadSeed = 46999143505829L.toInt()
      val logPrefix = decodeString(683609330, -683618115, threadSeed)
      logger.info(logPrefix + id + decodeString(683609331, -683635940, threadSeed))

      try {
        while (true) {

          // Polls every 10 ms until the channel is open.
          if (!chan.isOpen) {
            Thread.sleep(10)
            continue
          }

          logger.info(logPrefix + id + decodeString(683609328, 683626763, threadSeed))

          while (chan.isOpen) {

            val buffer = threadLocalReadBuffer.get()

            buffer.rewind()

            // Reads exactly the 4 header bytes into the start of the buffer; a false result ends
            // this inner loop.
            val readLength = chan.readAll(buffer.slice().apply { limit(4) })
            if (!readLength)
              break

            buffer.rewind()
            // Reads the header back from offset 0, where the slice wrote it.
            val msgLen = buffer.int

            if (msgLen < 0) {
              throw IllegalStateException(decodeString(683609342, -683631640, threadSeed))
            }

            // Lengths of 300,000,000 or more are rejected; both throws land in the Throwable
            // handler below.
            if (msgLen >= 300*1000000) {
              throw IllegalStateException(decodeString(683609343, -683606856, threadSeed) + msgLen)
            }

            // For large frames we won't reuse the buffer and discard it immediately after reading the message
            val messageBuffer = if (msgLen > REUSED_BUFFER_SIZE) {
              ByteBuffer.allocate(msgLen)
            }
            else {
              buffer.rewind()
              buffer
            }


            val wholeMessage = messageBuffer.slice().apply { limit(msgLen) }
            val fullyRead = chan.readAll(wholeMessage)
            // A short read mid-frame is an error rather than a clean end.
            if (!fullyRead) {
              throw IllegalStateException(decodeString(683609341, 683637502, threadSeed) + msgLen)
            }

            //this thread is the only one reading from the channel, so chan shouldn't run out of data here

            messageBuffer.rewind()
            val bufferSlice = messageBuffer.slice()
            bufferSlice.limit(msgLen)
            logger.trace { logPrefix + id + decodeString(683609338, 683635024, threadSeed) + msgLen }
            // For reused-buffer frames the slice shares the thread-local array that the next loop
            // pass overwrites, so a handler keeping the data must copy it.
            frameReceived.fire(bufferSlice)
          }

          logger.info(logPrefix + id + decodeString(683609336, 683619389, threadSeed))
          Thread.sleep(500)
          // After the channel closes or a header read fails, the thread waits 500 ms and then
          // ends; the outer loop repeats only while waiting for the channel to open.
          break
        }

      } catch (ie: ClosedByInterruptException) {
        logger.info(logPrefix + id + decodeString(683609337, 683622933, threadSeed))
      }
      catch (ie: InterruptedException) {
        logger.info(logPrefix + id + decodeString(683609286, -683634883, threadSeed))

      }
      catch (cce: ClosedChannelException) {
        logger.info(logPrefix + id + decodeString(683609287, -683631506, threadSeed))
      }
      catch(ene: NeedsReadException) {
        logger.info(logPrefix + id + decodeString(683609284, 683627238, threadSeed))
      }
      catch (t: Throwable) {
        val exceptionMessage = t.message
        // A throwable with a null message, or one whose message holds the decoded text, is neither
        // logged nor fired.
        if (exceptionMessage != null && !exceptionMessage.contains(decodeString(683609285, -683634864, threadSeed))) {
          // IOExceptions skip the error log but are still fired to errorReceived.
          if(t !is IOException) {
            logger.error(decodeString(683609282, 683627722, threadSeed) + id + decodeString(683609283, 683607520, threadSeed) + exceptionMessage, t)
          }

          errorReceived.fire(t)
        }
      }

      // The thread closes the channel on every exit path and ignores failures from close.
      if (chan.isOpen) {
        try {
          chan.close()
        }
        catch (e: Throwable) {

        }
      }
    }

    newReadBufferThread.name = decodeString(1430002286, -1429996273, seed) + id
    // Daemon, so this thread alone does not keep the JVM running.
    newReadBufferThread.isDaemon = true
    newReadBufferThread.start()

    // The swap follows start, so on a second call both threads are running when error throws
    // IllegalStateException, and readThread holds the newer one.
    val oldReadThread = readBuffer.getAndSet(newReadBufferThread)
    if (oldReadThread != null) {
      error(decodeString(1430002287, 1430021486, seed))
    }

  }
}
