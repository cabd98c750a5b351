/*
 * Keeps a TURN client's relay usable while a lifetime is alive: it wakes every refreshDelay
 * milliseconds, refreshes the active allocation when asked, and re-binds each channel whose peer
 * needs a refresh. The run coroutine reads the allocation, socket and refresh operations from the
 * shared TurnClient and sets that client's keep-alive flag before looping. Its log texts come from
 * KeepAliveStrings, which turns a selector, key seed and salt into a cached string, so each index
 * is decoded at most once.
 */
package com.jetbrains.rd.platform.codeWithMe.network.turn

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import kotlinx.coroutines.delay
import org.ice4j.Transport
import org.ice4j.TransportAddress
import java.util.concurrent.CancellationException

// Salt passed to every encoded string lookup of this loop
private const val STRING_SALT = 69375207194086L

internal class TurnClientKeepAliveLoop(private val turnClient: TurnClient,
                                       private val lifetime: Lifetime,
                                       private val refreshDelay: Long) {
    /**
     * Getter, so the shared TurnClient.logger is read on every use rather than captured at
     * construction.
     */
    private val logger get() = TurnClient.logger

    public suspend fun run() {
        turnClient.isKeepAliveThreadRunning.set(true)
        logger.info(KeepAliveStrings.decode(1399565460 - 16152, -1399565460 + 35520, STRING_SALT.toInt()))
        try {
            while (lifetime.isAlive) {
                // Waits first, so the first check comes one refreshDelay after start; cancellation
                // during the wait surfaces as the CancellationException handled below.
                delay(refreshDelay)
                // The debug guards keep decoding and concatenation off the path when debug logging
                // is off.
                if (logger.isDebugEnabled) logger.debug(KeepAliveStrings.decode(1399565460 - 16151, 1399565460 - 38903, STRING_SALT.toInt()))
                val activeAllocation = turnClient.activeAllocationOrNull
                if (logger.isDebugEnabled) logger.debug(KeepAliveStrings.decode(1399565460 - 16150, 1399565460 - 31356, STRING_SALT.toInt()) + activeAllocation?.relayedAddress)

                // No allocation: skip this round but keep looping, so a later allocation is picked
                // up on the next tick.
                if (activeAllocation == null) {
                    logger.info(KeepAliveStrings.decode(1399565460 - 16149, 1399565460 - 42352, STRING_SALT.toInt()))
                    continue
                }
                // An allocation whose own lifetime has ended is skipped the same way, not
                // refreshed.
                if (activeAllocation.lifetime.isNotAlive) {
                    logger.info(KeepAliveStrings.decode(1399565460 - 16156, -1399565460 + 27917, STRING_SALT.toInt()))
                    continue
                }
                // Errors within one round are logged and the loop continues; only the outer
                // handlers end it.
                try {
                    if (activeAllocation.isRefreshRequired) {
                        // If the refresh throws, this round's channel bindings are skipped.
                        turnClient.refreshAllocation()
                    }
                    if (logger.isDebugEnabled) logger.debug(KeepAliveStrings.decode(1399565460 - 16155, -1399565460 + 17327, STRING_SALT.toInt()))
                    // One failing bind aborts the remaining peers until the next round.
                    for (peer in turnClient.socket.peersByChannel.values) {
                        if (peer.isRefreshRequired) {
                            val channelNumber = peer.channelNumber
                            val peerAddress = TransportAddress(peer.peerAddress, Transport.UDP)
                            turnClient.channelBind(channelNumber, peerAddress)
                        }
                    }
                } catch (e: TurnError) {
                    // TurnError is matched before the general Throwable, so it gets its own
                    // message.
                    logger.error(KeepAliveStrings.decode(1399565460 - 16153, -1399565460 + 33563, STRING_SALT.toInt()) + e.message, e)
                } catch (t: Throwable) {
                    logger.error(KeepAliveStrings.decode(1399565460 - 16160, -1399565460 + 42789, STRING_SALT.toInt()) + t.message, t)
                }
            }
            // Reached only when the lifetime ends between rounds.
            logger.info(KeepAliveStrings.decode(1399565460 - 16159, 1399565460 - 36046, STRING_SALT.toInt()))
        } catch (e: InterruptedException) {
            logger.info(KeepAliveStrings.decode(1399565460 - 16158, 1399565460 - 22762, STRING_SALT.toInt()))
        } catch (e: CancellationException) {
            logger.info(KeepAliveStrings.decode(1399565460 - 16157, -1399565460 + 41210, STRING_SALT.toInt()))
        } catch (t: Throwable) {
            // Any other error escaping the loop ends it and is logged as an error.
            logger.error(KeepAliveStrings.decode(1399565460 - 16164, 1399565460 - 21631, STRING_SALT.toInt()) + t.message, t)
        }
    }
}

// Table of encoded log messages, unpacked once and decoded lazily on first use
private object KeepAliveStrings {
    /**
     * Cycled by character position in unpack, so position 7 reuses the mask of position 0.
     */
    private val CHAR_MASKS = intArrayOf(63, 13, 22, 114, 64, 21, 29)

    /**
     * Indexed by the low byte of a string's first character in decode, giving the amount
     * subtracted from both starting keys.
     */
    private val KEY_TABLE = intArrayOf(
        238, 180, 151, 133, 110, 126, 166, 229, 168, 152, 227, 35, 191, 141, 224, 68,
        62, 248, 106, 208, 31, 57, 171, 30, 161, 210, 112, 50, 12, 83, 92, 73,
        65, 96, 136, 64, 124, 158, 190, 165, 175, 154, 109, 145, 233, 66, 239, 250,
        205, 225, 167, 231, 17, 244, 188, 24, 104, 223, 242, 102, 19, 200, 193, 118,
        240, 111, 26, 9, 80, 135, 34, 245, 157, 214, 93, 107, 206, 101, 16, 39,
        215, 115, 144, 87, 170, 182, 90, 255, 14, 43, 11, 28, 254, 100, 217, 67,
        27, 15, 41, 82, 49, 174, 179, 108, 143, 236, 85, 189, 201, 132, 149, 219,
        79, 54, 178, 129, 216, 45, 59, 52, 71, 74, 197, 120, 142, 117, 164, 2,
        84, 185, 29, 18, 48, 173, 103, 230, 128, 169, 162, 202, 252, 3, 47, 38,
        176, 221, 125, 13, 81, 36, 61, 21, 23, 137, 138, 127, 8, 114, 177, 94,
        183, 131, 196, 25, 32, 140, 155, 91, 249, 160, 235, 181, 253, 55, 53, 207,
        116, 56, 134, 159, 69, 192, 0, 63, 123, 232, 184, 209, 37, 99, 241, 148,
        212, 251, 33, 122, 95, 42, 7, 218, 5, 194, 97, 121, 222, 40, 130, 58,
        237, 22, 234, 98, 44, 195, 156, 77, 243, 20, 60, 4, 220, 89, 88, 86,
        172, 147, 204, 213, 105, 150, 139, 246, 198, 119, 113, 228, 10, 211, 146, 163,
        247, 153, 203, 6, 226, 186, 70, 51, 1, 72, 199, 78, 75, 46, 76, 187
    )

    private val encoded: Array<String?>
    /**
     * Cache parallel to encoded; a non-null entry means decode already built that string.
     */
    private val decoded = arrayOfNulls<String>(14)

    init {
        val strings = arrayOfNulls<String>(14)
        var count = unpack("", '8'.code, 66, strings, 0)
        // Continues at the count the first call returned, so both blobs fill one array in order.
        count = unpack("", '='.code, 44, strings, count)
        encoded = strings
    }

    // Splits a blob of length-prefixed chunks and unmasks every chunk with the given key
    private fun unpack(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
        var count = start
        var length = firstLength
        var offset = 0
        // Each chunk spans length chars; the char after it holds the next chunk's length, and the
        // loop ends once offset reaches the blob's end.
        while (true) {
            val chars = blob.substring(offset, offset + length).toCharArray()
            for (j in chars.indices) {
                // For example, key 66 with mask 63 gives 125, which is xored into char 0.
                chars[j] = (chars[j].code xor (key xor CHAR_MASKS[j % 7])).toChar()
            }
            target[count++] = String(chars).intern()
            offset += length
            if (offset >= blob.length) return count
            length = blob[offset].code
            offset++
        }
    }

    fun decode(selector: Int, keySeed: Int, salt: Int): String {
        // The low 16 bits of selector xor salt xor a fixed constant pick the slot in encoded and
        // decoded.
        val index = (selector xor salt xor 0xffffd09a.toInt()) and 0xffff
        decoded[index]?.let { return it }
        val chars = encoded[index]!!.toCharArray()
        val shift = KEY_TABLE[chars[0].code and 0xff]
        val mixed = keySeed xor salt
        // Even positions start from the low byte of keySeed xor salt, odd ones from its second
        // byte, each minus shift and wrapped into 0..255: 10 with shift 30 gives -20, then 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
            if (j % 2 == 0) {
                chars[j] = (chars[j].code xor evenKey).toChar()
                // The key rotates right three bits within a byte, then is xored with the decoded
                // char, so each key depends on earlier plaintext: key 1 becomes 32, and with 'A'
                // (65) gives 97.
                evenKey = ((evenKey ushr 3) or (evenKey shl 5) xor chars[j].code) and 0xff
            } else {
                chars[j] = (chars[j].code xor oddKey).toChar()
                oddKey = ((oddKey ushr 3) or (oddKey shl 5) xor chars[j].code) and 0xff
            }
        }
        val result = String(chars).intern()
        decoded[index] = result
        return result
    }
}
