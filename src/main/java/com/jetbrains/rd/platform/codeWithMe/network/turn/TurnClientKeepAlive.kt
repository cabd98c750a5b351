/*
 * Keeps a TURN client's relay allocation and its peer channel bindings alive from a suspending
 * loop that runs while the given lifetime is alive. Each pass waits refreshDelay milliseconds,
 * reads the client's active allocation, refreshes it when it reports a refresh is due, then
 * re-binds every peer channel that needs it. Errors inside a pass are logged and the loop
 * continues, while cancellation, interruption or any other escaping error ends run with a log
 * entry. Log texts come from decodeString, which rebuilds them from a companion table filled once
 * at class initialisation and caches each result.
 */
package com.jetbrains.rd.platform.codeWithMe.network.turn

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import kotlinx.coroutines.delay
import org.ice4j.Transport
import org.ice4j.TransportAddress
import java.util.concurrent.CancellationException

@Suppress("DEPRECATION")
internal class TurnClientKeepAlive(
  private val turnClient: TurnClient,
  private val lifetime: Lifetime,
  private val refreshDelay: Long,
) {

  suspend fun run() {
    // Only the low 32 bits of this value are used, through toInt, as the tag passed to every
    // decodeString call.
    val key = 8600574599828L

    try {
      turnClient.isKeepAliveThreadRunning.set(true)

      TurnClient.logger.info(decodeString(
        2050065870 + 4567, -2050065870 - 14174, key.toInt()))

      // The lifetime is checked only between passes, so the loop exits after the current pass
      // finishes. Cancellation during delay instead surfaces as the CancellationException caught
      // below.
      while (lifetime.isAlive) {
        delay(refreshDelay)

        if (TurnClient.logger.isDebugEnabled) {
          TurnClient.logger.debug(decodeString(
            2050065870 + 4566, -2050065870 - 13422, key.toInt()), null)
        }
        val allocation = turnClient.activeAllocationOrNull
        if (TurnClient.logger.isDebugEnabled) {
          TurnClient.logger.debug(decodeString(
            2050065870 + 4569, -2050065870 - 12672, key.toInt()) + allocation?.relayedAddress, null)
        }

        // A missing allocation skips the whole pass, including channel renewal, and is retried
        // after the next delay.
        if (allocation == null) {
          TurnClient.logger.info(
            decodeString(
              2050065870 + 4568, -2050065870 - 9131, key.toInt()))
          continue
        }

        if (allocation.lifetime.isNotAlive) {
          TurnClient.logger.info(decodeString(
            2050065870 + 4563, -2050065870 - 21688, key.toInt()))
          continue
        }

        try {
          // If refreshAllocation throws, the catch blocks below skip the channel loop for this
          // pass.
          if (allocation.isRefreshRequired) {
            turnClient.refreshAllocation()
          }

          if (TurnClient.logger.isDebugEnabled) {
            TurnClient.logger.debug(decodeString(
              2050065870 + 4562, 2050065870 + 29208, key.toInt()), null)
          }

          // Each binding is renewed by calling channelBind again with the peer's existing channel
          // number and its address wrapped as a UDP transport address.
          for (peer in turnClient.socket.peersByChannel.values) {
            if (peer.isRefreshRequired) {
              val number = peer.channelNumber
              val addr = TransportAddress(peer.peerAddress, Transport.UDP)
              turnClient.channelBind(number, addr)
            }
          }

        }
        catch (e : TurnError) {
          // A TurnError is logged with its message appended, and unwrapTurnError returns it
          // unchanged.
          TurnClient.logger.error(decodeString(
            2050065870 + 4564, -2050065870 - 16228, key.toInt()) + e.message,
            unwrapTurnError(e)
          )
        }
        catch (e: Throwable) {
          // Catching every other Throwable here keeps one failing pass from ending the loop.
          TurnClient.logger.error(decodeString(
            2050065870 + 4575, 2050065870 + 5221, key.toInt()) + e.message, e)
        }

      }

      TurnClient.logger.info(decodeString(
        2050065870 + 4574, 2050065870 + 12225, key.toInt()))
    }
    catch (e: InterruptedException) {
      TurnClient.logger.info(decodeString(
        2050065870 + 4577, 2050065870 + 4852, key.toInt()))
    }
    catch (e: CancellationException) {
      TurnClient.logger.info(decodeString(
        2050065870 + 4576, -2050065870 - 11850, key.toInt()))
    }
    catch (e: Throwable) {
      TurnClient.logger.error(
        decodeString(
          2050065870 + 4571, -2050065870 - 22856, key.toInt()) + e.message, e)
    }
  }

  private fun unwrapTurnError(e: TurnError): TurnError {
    return e
  }

  companion object {

    // Per-position mask applied to every chunk of the packed literals
    private val CHUNK_MASK = intArrayOf(81, 1, 34, 54, 94, 114, 57)

    // Maps the first character of an encoded string to its key offset
    private val KEY_TABLE = intArrayOf(
      156, 55, 175, 62, 142, 144, 6, 122, 152, 244,
      232, 130, 167, 74, 17, 128, 204, 229, 192, 218,
      64, 50, 59, 164, 85, 237, 238, 58, 171, 96,
      203, 79, 249, 92, 198, 51, 104, 141, 201, 221,
      117, 110, 41, 26, 217, 102, 2, 78, 101, 195,
      40, 7, 45, 8, 20, 242, 120, 160, 21, 132,
      147, 68, 236, 223, 93, 32, 10, 22, 253, 227,
      1, 148, 73, 25, 95, 80, 87, 140, 162, 47,
      207, 24, 43, 154, 111, 177, 100, 133, 176, 184,
      173, 56, 245, 190, 252, 53, 12, 113, 125, 18,
      220, 131, 199, 139, 118, 83, 94, 149, 191, 35,
      129, 174, 197, 65, 97, 46, 165, 19, 210, 241,
      82, 196, 114, 57, 61, 77, 71, 126, 255, 34,
      121, 187, 106, 247, 135, 23, 63, 235, 213, 52,
      31, 119, 185, 205, 233, 161, 66, 216, 99, 127,
      44, 251, 250, 84, 13, 123, 88, 183, 145, 163,
      134, 42, 48, 136, 231, 38, 89, 49, 67, 166,
      206, 9, 16, 155, 90, 228, 254, 105, 189, 115,
      226, 178, 150, 159, 28, 33, 153, 14, 75, 15,
      248, 30, 181, 3, 116, 81, 69, 225, 76, 208,
      209, 4, 246, 202, 60, 138, 186, 137, 180, 37,
      214, 124, 112, 27, 230, 212, 222, 182, 234, 39,
      168, 219, 169, 215, 11, 109, 194, 243, 188, 240,
      193, 86, 179, 36, 200, 211, 29, 146, 107, 0,
      103, 172, 91, 239, 151, 143, 70, 157, 224, 108,
      5, 158, 54, 72, 170, 98,
    )

    /**
     * Filled by init with the 14 decoded chunks. decodedStrings caches decodeString results at the
     * same indexes.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?> = Array(14) { null }

    init {
      val strings = arrayOfNulls<String>(14)
      var count = 0
      // Each packed literal holds length-prefixed chunks; the first chunk length is fixed
      for ((packed, firstLength, chunkKey) in listOf(Triple("", 56, 105), Triple("", 61, 43))) {
        var start = 0
        var length = firstLength
        while (true) {
          val chars = packed.substring(start, start + length).toCharArray()
          var j = 0
          do {
            // The mask index wraps every seven characters, so each character is XORed with
            // chunkKey combined with a repeating seven-value pattern.
            chars[j] = (chars[j].code xor (chunkKey xor CHUNK_MASK[j % 7])).toChar()
            j++
          } while (j < chars.size)
          strings[count++] = String(chars).intern()
          start += length
          if (start >= packed.length) break
          length = packed[start].code
          start++
        }
      }
      encodedStrings = strings
    }

    private fun decodeString(x: Int, y: Int, tag: Int): String {
      // Only the low 16 bits are kept, and callers must supply x so that the result falls within
      // 0..13.
      val idx = (x xor tag xor 0x3531) and 0xFFFF
      val cached = decodedStrings[idx]
      if (cached != null) return cached
      val enc = encodedStrings[idx]!!.toCharArray()
      // The first encoded character selects the seed. The low byte and the second byte of y xor
      // tag, each minus the seed, give the two starting keys. A negative difference wraps into
      // 0..255, so a low byte of 10 with seed 30 gives 236.
      val seed = KEY_TABLE[enc[0].code and 0xFF]
      val mixed = y xor tag
      var key1 = (mixed and 0xFF) - seed
      if (key1 < 0) key1 += 256
      var key2 = ((mixed and 0xFFFF) ushr 8) - seed
      if (key2 < 0) key2 += 256
      // Even positions use key1 and odd positions use key2. After each character, its key is
      // rotated left by five within a byte and XORed with the decoded character. For example, key
      // 0x01 becomes 0x20, and with 'A' (0x41) the next key is 0x61.
      for (i in enc.indices) {
        if (i % 2 == 0) {
          enc[i] = (enc[i].code xor key1).toChar()
          key1 = ((key1 shl 5) or (key1 ushr 3)) xor enc[i].code
          key1 = key1 and 0xFF
        } else {
          enc[i] = (enc[i].code xor key2).toChar()
          key2 = ((key2 shl 5) or (key2 ushr 3)) xor enc[i].code
          key2 = key2 and 0xFF
        }
      }
      val result = String(enc).intern()
      decodedStrings[idx] = result
      return result
    }

  }
}
