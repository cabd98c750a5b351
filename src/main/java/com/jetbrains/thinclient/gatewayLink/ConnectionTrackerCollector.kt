/*
 * Collects link events and keeps at most one live connection process in a shared reference. A
 * Disconnect cancels the current process's job, waits for it to finish, then clears the reference.
 * A NewConnection either retargets the existing process by swapping the URI in its settings flow
 * or, when there is none, asks ConnectionService to connect. Success, failure and error results
 * log and close the handler, while a GuestSession result launches a tracking coroutine in the
 * given scope and stores it with its flow. Log text comes from a companion table of masked strings
 * that are unmasked on first use.
 */
package com.jetbrains.thinclient.gatewayLink

import com.jetbrains.thinclient.connection.ConnectionService
import com.jetbrains.thinclient.connection.ConnectionSettings
import com.jetbrains.thinclient.guest.ConnectionError
import com.jetbrains.thinclient.guest.ConnectionFailure
import com.jetbrains.thinclient.guest.ConnectionRequest
import com.jetbrains.thinclient.guest.ConnectionSuccess
import com.jetbrains.thinclient.guest.GuestSession
import com.jetbrains.thinclient.connection.session.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal class ConnectionTrackerCollector(
  private val lastConnection: Ref.ObjectRef<GatewayLinkHandler.ConnectionProcess?>,
  private val handler: GatewayLinkHandler,
  private val scope: CoroutineScope
) : FlowCollector<LinkEvent> {
  /**
   * Events that are neither Disconnect nor NewConnection fall through the two type checks below
   * and are ignored.
   */
  override suspend fun emit(request: LinkEvent) {
    if (request is GatewayLinkHandler.Disconnect) {
      GatewayLinkHandler.logger.info(decode(261484650 + 28428, 261484650 + 6124, KEY.toInt()))
      // cancelAndJoin suspends until the old job has completed, so the reference is cleared only
      // after that process has stopped.
      lastConnection.element?.job?.cancelAndJoin()
      lastConnection.element = null
      return
    }
    if (request !is GatewayLinkHandler.NewConnection) return

    val url = request.url
    val process = lastConnection.element

    // When a process already exists, no new connection is made. The new URL is written into that
    // process's settings flow so that anything observing the flow sees the change, and this branch
    // returns without calling close().
    if (process != null) {
      process.urlFlow.also {
        GatewayLinkHandler.logger.info(
          "${decode(261484650 + 28429, -261484650 - 15988, KEY.toInt())}${it.value.uri}" +
          "${decode(261484650 + 28426, -261484650 - 5626, KEY.toInt())}$url"
        )
      }.apply { value = value.withUri(url) }

      return
    }

    // This point is reached only when no process is stored. The success, failure and error
    // branches below each close the handler and leave lastConnection null.
    val result = ConnectionService.connect(ConnectionRequest(handler.userName, url))
    when (result) {
      is ConnectionSuccess -> {
        val logger = GatewayLinkHandler.logger
        logger.info(
          decode(261484650 + 28427, 261484650 + 22318, KEY.toInt()) +
          SessionManager.instance.session().transport().awaitResult()
        )
        handler.close()
      }

      is ConnectionFailure -> {
        GatewayLinkHandler.logger.error(decode(261484650 + 28424, 261484650 + 29390, KEY.toInt()) + url)
        handler.close()
      }

      is ConnectionError -> {
        GatewayLinkHandler.logger.error(
          decode(261484650 + 28425, -261484650 - 6604, KEY.toInt()) + result.reason() +
          decode(261484650 + 28422, 261484650 + 32369, KEY.toInt()) + result.details()
        )
        handler.close()
      }

      is GuestSession -> {
        GatewayLinkHandler.logger.info(decode(261484650 + 28423, -261484650 - 27480, KEY.toInt()))

        // The flow starts with the requested URL and is shared with the launched block. This is
        // how a later NewConnection reaches the running session.
        val flow = MutableStateFlow(ConnectionSettings(url))

        // The job is stored here so that a later Disconnect can cancel it.
        lastConnection.element =
          GatewayLinkHandler
            .ConnectionProcess(
              urlFlow = flow,
              job = scope.launch(block = ConnectionTrackerBlock(handler, flow, result)),
            )
      }

      else -> {}
    }
  }

  // Masked string table: entries are unpacked once at class load and unmasked lazily by decode().
  private companion object {
    /**
     * Every call narrows KEY with toInt(), so only its low 32 bits take part in decoding.
     */
    private const val KEY = 27621196186457L

    private val CHUNK_MASKS = intArrayOf(91, 60, 52, 26, 46, 99, 76)

    private val SHIFT_TABLE = intArrayOf(
      123, 76, 77, 55, 253, 170, 201, 190, 227, 105,
      98, 8, 18, 109, 215, 26, 211, 95, 81, 149,
      155, 221, 168, 133, 243, 186, 24, 44, 226, 125,
      147, 112, 166, 240, 252, 121, 43, 110, 17, 46,
      232, 102, 61, 80, 64, 84, 210, 40, 1, 116,
      5, 153, 113, 47, 172, 231, 78, 222, 48, 200,
      148, 99, 244, 239, 107, 50, 176, 192, 32, 41,
      30, 236, 151, 235, 251, 36, 208, 92, 19, 193,
      31, 198, 180, 58, 21, 118, 11, 174, 228, 65,
      68, 185, 182, 206, 60, 184, 6, 171, 189, 69,
      203, 38, 35, 218, 87, 9, 175, 111, 132, 181,
      212, 39, 178, 146, 150, 225, 177, 141, 49, 237,
      137, 127, 104, 139, 129, 160, 66, 238, 143, 100,
      23, 114, 103, 89, 247, 67, 42, 2, 52, 194,
      169, 75, 117, 162, 204, 70, 207, 159, 163, 106,
      4, 241, 187, 97, 246, 135, 196, 245, 130, 126,
      217, 220, 124, 188, 214, 56, 29, 158, 20, 165,
      83, 142, 53, 14, 195, 79, 223, 229, 233, 37,
      234, 7, 3, 86, 93, 144, 216, 25, 94, 119,
      82, 154, 0, 199, 101, 122, 145, 34, 120, 91,
      59, 209, 202, 250, 138, 230, 74, 28, 57, 85,
      179, 13, 33, 10, 213, 248, 90, 22, 134, 96,
      62, 167, 140, 15, 108, 249, 115, 157, 16, 128,
      131, 152, 45, 51, 88, 27, 219, 242, 224, 191,
      156, 54, 205, 183, 197, 254, 255, 71, 136, 73,
      161, 72, 173, 12, 63, 164
    )

    /**
     * Both arrays have nine slots, and decode() indexes them with a value derived from its
     * selector, so every selector in use must map into 0..8.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls(9)
    private val decodedStrings: Array<String?> = arrayOfNulls(9)

    init {
      val count = unpack("", ';'.code, 72, 0)
      unpack("", 'D'.code, 47, count)
    }

    // Splits a length-prefixed source into chunks and unmasks each chunk with the given key.
    private fun unpack(source: String, firstLength: Int, key: Int, start: Int): Int {
      // Each pass reads one chunk and XORs every char with the key combined with a mask that
      // cycles every seven positions. It stores the result in the next slot and reads the
      // following chunk's length from the char after the chunk. The return value is the next free
      // slot, so a second call continues filling the table.
      var count = start
      var chunkLength = firstLength
      var pos = -1
      while (true) {
        pos++
        val chars = source.substring(pos, pos + chunkLength).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (key xor CHUNK_MASKS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        encodedStrings[count++] = String(chars).intern()
        pos += chunkLength
        if (pos >= source.length) return count
        chunkLength = source[pos].code
      }
    }

    private fun decode(selector: Int, seed: Int, key: Int): String {
      // The index is the selector with both the key and a fixed constant XORed out, kept to 16
      // bits.
      val index = (selector xor key xor 0x1c2f) and 0xffff
      // Each entry is unmasked once and cached, and later calls return the cached string.
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The first encoded char selects a shift from SHIFT_TABLE. That shift is subtracted from
        // both bytes of seed xor key, wrapping below zero back into 0..255; for example, a low
        // byte of 10 with a shift of 30 gives 236.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        var low = (mixed and 0xff) - shift
        if (low < 0) {
          low += 256
        }
        var high = ((mixed and 0xffff) ushr 8) - shift
        if (high < 0) {
          high += 256
        }
        // Even positions use the low byte and odd positions use the high byte. After each char,
        // the byte is rotated right by three within eight bits and XORed with the char just
        // decoded, so each output depends on every earlier char of the same parity.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor low).toChar()
            low = (((low ushr 3) or (low shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor high).toChar()
            high = (((high ushr 3) or (high shl 5)) xor chars[j].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
