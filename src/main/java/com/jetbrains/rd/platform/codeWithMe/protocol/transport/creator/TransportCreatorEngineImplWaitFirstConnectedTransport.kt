/*
 * Runs one transport creator's attempt in a race for the first connected transport: it builds the
 * transport, sends its shared index to the engine, asks the engine whether the transport is
 * accepted and, if so, tries to complete the shared future with it. Each path that ends without
 * this try's transport held by the future calls the engine's failCreator with the same counter,
 * future and index. Those paths are a missing transport, a refusal, a future already completed, or
 * any thrown error. Log text comes from a message table in the companion object, unpacked when the
 * companion initializes and decoded per message on first use.
 */
package com.jetbrains.rd.platform.codeWithMe.protocol.transport.creator

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

/**
 * Uses the engine's logger category, so these messages appear under TransportCreatorEngineImpl.
 */
private val logger: Logger = logger<TransportCreatorEngineImpl>()

/** One creator's try of [TransportCreatorEngineImpl.waitFirstConnectedTransport]: makes its transport and offers it to the peer. */
internal class TransportCreatorEngineImplWaitFirstConnectedTransport(
    private val creator: TransportCreator,
    private val transportLifetime: LifetimeDefinition,
    private val creatorName: String,
    private val engine: TransportCreatorEngineImpl,
    private val sharedTransportIndex: Int,
    private val transportCreateFuture: CompletableFuture<TransportInfo>,
    private val notConnectedTransportsCount: AtomicInteger,
    private val engineName: String
) {
    // Returns nothing; the outcome is seen only through transportCreateFuture or through
    // failCreator's handling of the shared counter.
    suspend fun invokeSuspend() {
        // Converting the Long keeps only its low 32 bits; every decodeString call in this method
        // passes this same seed.
        val stringSeed = 96847380498442L.toInt()
        if (logger.isDebugEnabled) {
            logger.debug(creatorName + decodeString(162920010 + 24386, -162920010 - 33424, stringSeed), null)
        }
        // set when the creator returned no transport; that exit logs its own message
        var transportMissing = false
        try {
            try {
                if (logger.isDebugEnabled) {
                    logger.debug(creatorName + decodeString(162920010 + 24387, -162920010 - 3117, stringSeed) + creator.name, null)
                }
                // The creator receives transportLifetime and returns either ready transport info
                // or null.
                val transportInfo = creator.createTransportAndWaitReady(transportLifetime)
                // The safe call prints "null" for a missing transport, because this line runs
                // before the null branch.
                logger.info(creatorName + decodeString(162920010 + 24388, -162920010 - 21425, stringSeed) + transportInfo?.name)

                if (transportInfo == null) {
                    if (logger.isDebugEnabled) {
                        logger.debug(creatorName + decodeString(162920010 + 24389, 162920010 + 7768, stringSeed), null)
                    }
                    TransportCreatorEngineImpl.`waitFirstConnectedTransport$failCreator`(notConnectedTransportsCount, engine, transportCreateFuture, engineName, sharedTransportIndex, creatorName, creator)
                    transportMissing = true
                } else {

                    // The index is sent before acceptance is queried, and every non-null transport
                    // takes this step.
                    engine.sendTransportIndex(creatorName, transportInfo, sharedTransportIndex)

                    // A refusal skips completion and goes straight to failCreator.
                    if (engine.getTransportAcceptance(creatorName, transportInfo)) {
                        logger.info(creatorName + decodeString(162920010 + 24378, -162920010 - 32620, stringSeed) + transportInfo.name + decodeString(162920010 + 24379, 162920010 + 6535, stringSeed))
                        // complete returns true only for the call that first completes the future;
                        // later calls return false and leave the held value unchanged.
                        val completionResult = transportCreateFuture.complete(transportInfo)
                        if (logger.isDebugEnabled) {
                            logger.debug(creatorName + decodeString(162920010 + 24380, 162920010 + 10819, stringSeed) + transportInfo.name + decodeString(162920010 + 24381, 162920010 + 9276, stringSeed) + completionResult, null)
                        }

                        if (!completionResult) {
                            logger.warn(creatorName + decodeString(162920010 + 24374, -162920010 - 26469, stringSeed) + transportInfo.name + decodeString(162920010 + 24375, 162920010 + 3008, stringSeed))
                            // The future already holds a result, so this transport is terminated
                            // rather than left running unused.
                            transportInfo.transport.terminateTransport()
                            TransportCreatorEngineImpl.`waitFirstConnectedTransport$failCreator`(notConnectedTransportsCount, engine, transportCreateFuture, engineName, sharedTransportIndex, creatorName, creator)
                        } else {
                            logger.info(creatorName + decodeString(162920010 + 24376, 162920010 + 17799, stringSeed) + transportInfo.name)
                        }
                    } else {
                        logger.info(creatorName + decodeString(162920010 + 24383, 162920010 + 6134, stringSeed) + transportInfo.name + decodeString(162920010 + 24384, -162920010 - 11879, stringSeed))
                        TransportCreatorEngineImpl.`waitFirstConnectedTransport$failCreator`(notConnectedTransportsCount, engine, transportCreateFuture, engineName, sharedTransportIndex, creatorName, creator)
                    }
                }
            } catch (t: Throwable) {
                // Any Throwable from creation, sending, acceptance or completion lands here, a
                // coroutine CancellationException included, and counts as a failed creator; it is
                // logged at debug level with its stack trace.
                logger.debug(creatorName + decodeString(162920010 + 24377, 162920010 + 5066, stringSeed) + creator.name + decodeString(162920010 + 24402, 162920010 + 6285, stringSeed) + t.message, t)
                TransportCreatorEngineImpl.`waitFirstConnectedTransport$failCreator`(notConnectedTransportsCount, engine, transportCreateFuture, engineName, sharedTransportIndex, creatorName, creator)
            }
        } finally {
            // Runs on every exit; transportMissing chooses between the two closing messages.
            if (logger.isDebugEnabled) {
                if (transportMissing) {
                    logger.debug(creatorName + decodeString(162920010 + 24382, 162920010 + 4074, stringSeed), null)
                } else {
                    logger.debug(creatorName + decodeString(162920010 + 24385, -162920010 - 27604, stringSeed), null)
                }
            }
        }
    }

    // Shared by all instances, so the message table is unpacked once per class load.
    private companion object {
        // per-byte offsets used when deriving the two alternating message keys
        val KEY_OFFSETS = intArrayOf(
            152, 44, 202, 127, 191, 222, 119, 23, 108, 229,
            154, 30, 140, 221, 137, 243, 219, 173, 38, 17,
            66, 242, 197, 133, 16, 212, 136, 131, 203, 167,
            194, 5, 195, 199, 18, 184, 122, 146, 95, 208,
            31, 35, 40, 249, 132, 94, 254, 177, 227, 204,
            201, 82, 49, 54, 200, 239, 225, 233, 27, 224,
            141, 69, 6, 65, 81, 226, 36, 172, 50, 179,
            169, 241, 3, 98, 72, 121, 106, 174, 92, 220,
            139, 32, 148, 84, 157, 236, 83, 209, 15, 80,
            150, 55, 213, 145, 68, 215, 67, 162, 205, 7,
            180, 45, 248, 247, 153, 73, 102, 230, 86, 231,
            76, 193, 207, 175, 13, 43, 112, 143, 159, 165,
            29, 0, 57, 206, 42, 39, 117, 126, 240, 26,
            25, 51, 214, 10, 183, 75, 120, 218, 182, 216,
            134, 189, 114, 96, 90, 77, 111, 181, 22, 37,
            105, 118, 232, 104, 251, 8, 113, 245, 48, 187,
            192, 171, 110, 244, 186, 151, 147, 235, 211, 138,
            237, 217, 58, 87, 161, 20, 47, 41, 166, 85,
            11, 56, 160, 46, 168, 88, 60, 142, 64, 190,
            158, 164, 71, 61, 223, 91, 128, 228, 62, 34,
            250, 116, 103, 234, 188, 4, 70, 196, 123, 130,
            78, 170, 74, 101, 21, 1, 129, 135, 14, 246,
            176, 93, 63, 149, 238, 252, 144, 97, 9, 28,
            155, 89, 33, 178, 107, 59, 115, 124, 79, 12,
            198, 109, 2, 163, 52, 125, 210, 156, 253, 24,
            19, 255, 53, 100, 99, 185
        )

        // masks cycled over the characters of each packed chunk
        val CHUNK_MASKS = intArrayOf(7, 83, 63, 19, 24, 60, 109)

        /**
         * Unpacked chunks, one per message slot, still keyed per message.
         */
        val encodedStrings: Array<String?>
        /**
         * Lazily filled cache with the same 18 slots; an entry is written once, on first decode.
         */
        val decodedStrings: Array<String?>

        // Unpacks the message table: two packed blocks of length-prefixed chunks
        init {
            // Holds at most 18 chunks; count grows by one for each chunk read.
            val strings = arrayOfNulls<String>(18)
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 24
            var position = -1
            var key = 94
            var secondBlock = false
            // Each pass skips the length character, reads chunkLength characters, then reads the
            // next length from the character right after them. For example, with length 24 the
            // chunk spans 0 to 23, character 24 gives the next length L, and that chunk spans 25
            // to 24 + L.
            while (true) {
                position++
                strings[count++] = decodeChunk(data.substring(position, position + chunkLength), key)
                position += chunkLength
                if (position < dataLength) {
                    chunkLength = data[position].code
                    continue
                }
                // After the first block runs out, the loop switches once to a second block with
                // its own first length and key; when that block ends, it stops.
                if (secondBlock) break
                data = ""
                dataLength = data.length
                chunkLength = 25
                position = -1
                key = 117
                secondBlock = true
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(18)
        }

        /**
         * The do-while touches index 0 before checking the size, so the chunk must hold at least
         * one character.
         */
        fun decodeChunk(chunk: String, key: Int): String {
            val chars = chunk.toCharArray()
            var index = 0
            do {
                // Each character is XORed with the chunk key combined with a mask that repeats
                // every 7 characters.
                chars[index] = (chars[index].code xor (key xor CHUNK_MASKS[index % 7])).toChar()
                index++
            } while (index < chars.size)
            return String(chars).intern()
        }

        // Decodes a message of the table once and caches it
        fun decodeString(id: Int, key: Int, seed: Int): String {
            // Folds the id with the seed and a fixed value, then masks to 16 bits; the result must
            // fall within the 18 table slots.
            val slot = (id xor seed xor 0x1d86) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The low byte of the first encoded character picks one of the 256 offsets, so the
                // index is always in range.
                val offset = KEY_OFFSETS[chars[0].code and 0xff]
                val mixedKey = key xor seed
                // Low byte of the mixed key minus the offset, wrapped into 0..255; for example, 10
                // minus 30 gives -20, which becomes 236.
                var evenKey = (mixedKey and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The second byte of the mixed key is treated the same way for odd positions.
                var oddKey = ((mixedKey and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (index in chars.indices) {
                    if (index % 2 == 0) {
                        chars[index] = (chars[index].code xor evenKey).toChar()
                        // Rotates the 8-bit key right by 3 and XORs it with the just-decoded
                        // character; for example, key 1 rotates to 32. Each key therefore depends
                        // on every earlier character at the same parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                    } else {
                        chars[index] = (chars[index].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                    }
                }
                // Interned and cached, so later calls for this slot skip the decode.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
