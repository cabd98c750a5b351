/*
 * Runs a loop that, while the given lifetime lives, waits a fixed delay and then refreshes the
 * TURN client's active allocation and any channel bindings that need it, logging each step. A
 * missing or ended allocation skips the round, and a failed refresh is logged without stopping the
 * loop. Interruption or cancellation ends it with an info message. Log texts come from
 * KeepAliveStrings, which decodes a message by index on first request and caches it.
 */
package com.jetbrains.rd.platform.codeWithMe.network.turn

import com.intellij.openapi.diagnostic.debug
import com.jetbrains.rd.platform.codeWithMe.network.turn.data.AllocationInfo
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import org.ice4j.Transport
import org.ice4j.TransportAddress
import java.util.concurrent.CancellationException
import kotlin.time.Duration

private class TurnClientKeepAliveCoroutine(
  private val turnClient: TurnClient,
  private val lifetime: Lifetime,
  private val refreshDelay: Duration,
) {
  /**
   * Suspends until the lifetime ends or the coroutine is cancelled; each round starts with the
   * delay, so the first refresh comes one refreshDelay after start.
   */
  suspend fun run(scope: CoroutineScope) {
    try {
      turnClient.isKeepAliveThreadRunning.set(true)
      TurnClient.logger.info(KeepAliveStrings.decode(-503702010 - 9122, 503702010 + 13927))
      while (lifetime.isAlive) {
        delay(refreshDelay)
        TurnClient.logger.debug { KeepAliveStrings.decode(-503702010 - 9121, 503702010 + 19952) }

        // The allocation is read once per round, so the checks and refresh below all see the same
        // snapshot.
        val allocationInfo: AllocationInfo? = turnClient.activeAllocationOrNull
        TurnClient.logger.debug {
          KeepAliveStrings.decode(-503702010 - 9120, -503702010 - 19628) + allocationInfo?.relayedAddress
        }
        // With no allocation the round is skipped and the loop waits again rather than ending.
        if (allocationInfo == null) {
          TurnClient.logger.info(KeepAliveStrings.decode(-503702010 - 9119, 503702010 + 13225))
          continue
        }
        // An allocation whose own lifetime has ended is not refreshed; polling continues until the
        // outer lifetime ends.
        if (allocationInfo.lifetime.isNotAlive) {
          TurnClient.logger.info(KeepAliveStrings.decode(-503702010 - 9126, -503702010 - 38696))
          continue
        }

        try {
          // The allocation is refreshed only when it reports needing it, while the channel checks
          // below run in every round that gets here.
          if (allocationInfo.isRefreshRequired) {
            turnClient.refreshAllocation()
          }
          TurnClient.logger.debug { KeepAliveStrings.decode(-503702010 - 9125, -503702010 - 33142) }

          // Each channel in the socket's peer map that needs a refresh is bound again with its
          // same channel number and peer address, over UDP.
          val channelInfos = turnClient.socket.peersByChannel.values
          for (channelInfo in channelInfos) {
            if (channelInfo.isRefreshRequired) {
              val channelNumber = channelInfo.channelNumber
              val transportAddress = TransportAddress(channelInfo.peerAddress, Transport.UDP)

              turnClient.channelBind(channelNumber, transportAddress)
            }
          }
        }
        catch (e: TurnError) {
          // A failure in the refresh or in any bind skips the rest of that round's binds but not
          // the loop; the next round tries again.
          TurnClient.logger.error(KeepAliveStrings.decode(-503702010 - 9123, -503702010 - 38208) + e.message, e)
        }
        catch (e: Throwable) {
          TurnClient.logger.error(KeepAliveStrings.decode(-503702010 - 9114, -503702010 - 27876) + e.message, e)
        }
      }
      TurnClient.logger.info(KeepAliveStrings.decode(-503702010 - 9113, -503702010 - 34035))
    }
    catch (e: InterruptedException) {
      TurnClient.logger.info(KeepAliveStrings.decode(-503702010 - 9112, 503702010 + 15073))
      // Normal flow
    }
    catch (e: CancellationException) {
      // Cancellation of the coroutine, most often while suspended in delay, lands here and ends
      // the loop with an info log.
      TurnClient.logger.info(KeepAliveStrings.decode(-503702010 - 9111, 503702010 + 26171)
      )
    }
    catch (t: Throwable) {
      // Any other failure outside the refresh block ends the loop and is logged as an error.
      TurnClient.logger.error(KeepAliveStrings.decode(-503702010 - 9118, 503702010 + 13425) + t.message, t)
    }
  }
}

/**
 * Decodes the log messages of the keep-alive loop, which are stored encoded and decoded on first use.
 */
private object KeepAliveStrings {
  private const val KEY = 35790466197196L

  /**
   * Seven values used in turn, by position modulo 7, together with the blob's chunk key to unmask
   * each character in init.
   */
  private val CHUNK_KEYS = intArrayOf(104, 51, 16, 117, 119, 39, 45)

  /**
   * 256 entries indexed by the low byte of a string's first character; decode subtracts the entry
   * from both starting keys.
   */
  private val SHIFT_TABLE = intArrayOf(
    221, 95, 219, 59, 112, 224, 129, 132, 191, 185, 160, 90, 150, 192, 234, 214,
    28, 209, 98, 131, 146, 199, 58, 83, 44, 205, 82, 43, 93, 84, 198, 62,
    13, 233, 35, 72, 99, 104, 136, 182, 49, 111, 165, 94, 145, 36, 184, 168,
    85, 242, 138, 167, 115, 20, 121, 65, 203, 74, 164, 215, 33, 148, 113, 226,
    32, 64, 81, 66, 89, 2, 15, 16, 254, 248, 128, 118, 55, 69, 243, 180,
    130, 31, 238, 140, 216, 50, 120, 68, 211, 158, 196, 174, 230, 116, 166, 54,
    218, 213, 27, 176, 204, 244, 223, 88, 14, 170, 175, 108, 173, 71, 46, 181,
    52, 101, 250, 135, 228, 240, 106, 225, 232, 190, 51, 169, 151, 159, 149, 48,
    21, 227, 9, 5, 18, 236, 235, 125, 29, 76, 152, 77, 42, 177, 109, 23,
    47, 171, 161, 253, 3, 57, 56, 186, 37, 17, 114, 40, 96, 12, 8, 220,
    229, 122, 6, 39, 126, 237, 41, 4, 178, 153, 124, 249, 26, 7, 117, 252,
    1, 92, 79, 210, 246, 156, 241, 19, 197, 162, 30, 133, 102, 0, 154, 141,
    10, 188, 157, 142, 172, 78, 143, 222, 202, 137, 134, 67, 212, 183, 53, 97,
    195, 73, 217, 127, 91, 179, 255, 147, 187, 251, 206, 201, 155, 107, 119, 24,
    34, 87, 86, 207, 200, 103, 245, 100, 189, 25, 80, 38, 11, 22, 193, 60,
    139, 208, 144, 75, 247, 61, 231, 163, 63, 239, 105, 123, 110, 70, 45, 194,
  )

  private val encoded: Array<String?>
  /**
   * One slot per string, filled the first time that index is decoded.
   */
  private val decoded = arrayOfNulls<String>(14)

  init {
    val strings = arrayOfNulls<String>(14)
    var count = 0
    var blob = ""
    var blobLength = blob.length
    var chunkLength = 56
    var offset = -1
    // In each blob the first chunk length is given; later lengths are read from the character just
    // before each chunk. With a first length of 56, characters 0 to 55 form chunk one, character
    // 56 holds the next length, and the next chunk starts at 57.
    var chunkKey = 3
    var secondBlob = false
    // Each blob holds length-prefixed chunks, each chunk xor-masked with the blob's key
    while (true) {
      offset++
      val chars = blob.substring(offset, offset + chunkLength).toCharArray()
      for (j in chars.indices) {
        chars[j] = (chars[j].code xor (chunkKey xor CHUNK_KEYS[j % 7])).toChar()
      }
      // count runs across both blobs, so strings from the second blob follow those of the first.
      strings[count++] = String(chars).intern()
      offset += chunkLength
      if (offset < blobLength) {
        chunkLength = blob[offset].code
        continue
      }
      if (secondBlob) {
        break
      }
      secondBlob = true
      blob = ""
      blobLength = blob.length
      chunkLength = 61
      offset = -1
      chunkKey = 79
    }
    encoded = strings
  }

  fun decode(id: Int, seed: Int): String {
    val key = KEY.toInt()
    // Only the low 16 bits of the xored id select the slot.
    val index = (id xor key xor 0xffffdca8.toInt()) and 0xffff
    decoded[index]?.let { return it }

    val chars = encoded[index]!!.toCharArray()
    val shift = SHIFT_TABLE[chars[0].code and 0xff]
    val mixed = seed xor key
    // The even key comes from bits 0 to 7 of the mixed seed and the odd key from bits 8 to 15,
    // each wrapped into 0 to 255: a low byte of 10 with a shift of 200 gives -190, then 66.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    for (j in chars.indices) {
      if (j % 2 == 0) {
        chars[j] = (chars[j].code xor evenKey).toChar()
        // After each character its key is rotated right by 3 within 8 bits and xored with the
        // decoded character, so each output depends on earlier characters of the same parity. A
        // key of 1 rotates to 32, and after decoding 'A' (65) it becomes 97.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
      }
      else {
        chars[j] = (chars[j].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
      }
    }
    val result = String(chars).intern()
    decoded[index] = result
    return result
  }
}
