/*
 * Handles each incoming connection request and keeps at most one tracked connection job per link.
 * A Disconnect cancels the tracked job, waits for it to finish, then clears it. A NewConnection
 * records the link; if a tracker job is still active it only pushes the new link into that job's
 * state flow. Otherwise it runs the connection flow once, launches a tracker coroutine for a
 * client session, and stops the loop for every other result. The two Ref holders belong to the
 * caller, so the tracked job and the last link carry over from one emit call to the next.
 */
package com.jetbrains.thinclient.link

import com.intellij.platform.split.connection.u.m
import com.jetbrains.thinclient.reconnect.ConnectionFlowRunner
import com.jetbrains.thinclient.reconnect.ConnectionInfo
import com.jetbrains.thinclient.reconnect.connection.ActionResult
import com.jetbrains.thinclient.connection.ClientSession
import com.jetbrains.thinclient.reconnect.connection.ConnectionFailed
import com.jetbrains.thinclient.reconnect.connection.IncompatibleBuild
import com.jetbrains.thinclient.reconnect.split.SplitConnectionService
import java.net.URI
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Flow collection calls emit one value at a time, so the reads and writes of the Ref holders
 * within one collection never interleave.
 */
internal class RunConnectionTrackerLoop3<T>(private val lastConnection: Ref.ObjectRef<LinkConnectionLoop.ConnectionProcess?>,
    private val lastLink: Ref.ObjectRef<URI?>,
    private val linkConnectionLoop: LinkConnectionLoop,
    private val scope: CoroutineScope) : FlowCollector<ConnectionRequest> {
    override suspend fun emit(value: ConnectionRequest) {
        when (value) {
            is LinkConnectionLoop.Disconnect -> {
                LinkConnectionLoop.logger.info(decryptString(-1179357303, 1179369826, 116841469702480L))
                // cancelAndJoin waits until the old tracker has finished before the reference is
                // cleared, so a later NewConnection finds no active job and the old and new
                // trackers never overlap; when nothing is tracked, the ?. skips the call.
                lastConnection.element?.job?.cancelAndJoin()
                lastConnection.element = null
            }

            is LinkConnectionLoop.NewConnection -> {
                val newConnection = value.url

                // The m.z.u().u(false) call and the lastLink update run only when the URI changes,
                // so emitting the same URI twice makes that call only once.
                if (lastLink.element != newConnection) {
                    m.z.u().u(false)
                    lastLink.element = newConnection
                }

                // If we are currently connecting, inform the client that the link was updated
                // The connection flow will be able to check that value at any point.
                val existingConnection = lastConnection.element
                // A job that has completed or been cancelled but is still referenced counts as
                // absent here, so a fresh connection flow is started for it.
                if (existingConnection != null && existingConnection.job.isActive) {
                    val flow = existingConnection.urlFlow
                    LinkConnectionLoop.logger.info(decryptString(-1179357304, 1179358432, 116841469702480L) + flow.value.url + decryptString(
                        -1179357301,
                        -1179385669,
                        116841469702480L
                    ) + newConnection + "")
                    // The running tracker holds this same flow, so replacing its value is how it
                    // sees the new link; the return stops a second connection flow from starting.
                    flow.value = ConnectionInfo(newConnection)
                    return
                }

                // No job running - start the connection flow
                when (val result = ConnectionFlowRunner.connect(ConnectionFlowArguments(linkConnectionLoop.userName, newConnection))) {
                    is ActionResult -> {
                        // An ActionResult ends the loop right after logging, and no tracker job is
                        // created.
                        LinkConnectionLoop.logger.info(decryptString(-1179357302, 1179383733, 116841469702480L) + SplitConnectionService.getInstance().connection.u())
                        linkConnectionLoop.terminate()
                    }

                    is ConnectionFailed -> {
                        LinkConnectionLoop.logger.error(decryptString(-1179357299, -1179376651, 116841469702480L) + newConnection)
                        linkConnectionLoop.terminate()
                    }

                    is IncompatibleBuild -> {
                        LinkConnectionLoop.logger.error(decryptString(-1179357300, -1179355259, 116841469702480L) + result.clientBuild + decryptString(
                            -1179357297,
                            1179356587,
                            116841469702480L
                        ) + result.hostBuild)
                        linkConnectionLoop.terminate()
                    }

                    is ClientSession -> {
                        LinkConnectionLoop.logger.info(decryptString(-1179357298, -1179364775, 116841469702480L))
                        // The same MutableStateFlow goes both to ConnectionTrackerJob and into the
                        // stored ConnectionProcess. That shared instance is what lets a later
                        // NewConnection reach the running tracker.
                        val flow = MutableStateFlow(ConnectionInfo(newConnection))
                        lastConnection.element = LinkConnectionLoop.ConnectionProcess(
                            urlFlow = flow, job = scope.launch(CoroutineName(decryptString(-1179357311, -1179359281, 116841469702480L)), block = ConnectionTrackerJob(linkConnectionLoop, flow, result))
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Filled by the init block; the slot that decryptString computes must fall in 0..9 to
         * index this table.
         */
        private val encodedStrings = arrayOfNulls<String>(10)
        /**
         * Caches the results of decryptString by slot, so each entry is decoded at most once.
         */
        private val decodedStrings = arrayOfNulls<String>(10)
        /**
         * These seven values are cycled by index % 7 while init unmasks each chunk.
         */
        private val STRING_KEYS = intArrayOf(30, 28, 6, 124, 101, 48, 38)
        /**
         * decryptString indexes this table by the low byte of an entry's first character; any key
         * outside the table falls back to 0x36.
         */
        private val DECODE_TABLE = intArrayOf(
            66, 10, 127, 156, 246, 184, 143, 211, 4, 237, 155, 210, 104, 30, 102, 128, 89, 64,
            134, 123, 201, 202, 199, 117, 191, 56, 67, 141, 39, 83, 29, 179, 9, 31, 16, 21, 140,
            69, 236, 59, 187, 45, 178, 76, 251, 159, 235, 96, 136, 103, 73, 32, 234, 196, 37, 11,
            78, 200, 195, 137, 28, 34, 244, 145, 148, 139, 114, 115, 118, 23, 224, 172, 131, 203, 43,
            218, 47, 48, 125, 247, 26, 18, 1, 35, 19, 92, 50, 120, 61, 186, 90, 173, 36, 183, 49, 57,
            124, 165, 152, 177, 180, 175, 154, 86, 6, 74, 166, 212, 68, 160, 5, 24, 252, 161, 176,
            248, 107, 239, 22, 58, 231, 144, 192, 185, 151, 71, 8, 84, 198, 253, 174, 232, 109, 223,
            150, 85, 214, 238, 0, 147, 157, 215, 207, 97, 130, 254, 126, 94, 13, 82, 170, 27, 20, 116,
            133, 15, 135, 163, 52, 3, 168, 110, 81, 17, 208, 250, 158, 40, 233, 229, 164, 14, 62, 88,
            213, 44, 105, 149, 228, 129, 12, 153, 249, 70, 193, 190, 122, 87, 226, 204, 245, 106, 60,
            221, 63, 217, 46, 227, 142, 33, 100, 91, 206, 197, 65, 53, 209, 38, 98, 95, 240, 220, 108,
            112, 241, 243, 55, 219, 111, 132, 2, 121, 216, 242, 194, 146, 138, 119, 171, 113, 167, 93,
            225, 188, 99, 7, 162, 72, 25, 169, 101, 41, 77, 205, 230, 222, 51, 181, 80, 79, 75, 255,
            189, 42, 182
        )

        // Splits the length-prefixed source strings into chunks and unmasks each chunk into the string table
        init {
            // Each chunk's length is read from the character just before it. pos advances past the
            // chunk and reads the next length there, until pos reaches the end of the current
            // source.
            var encodedCount = 0
            var source = ""
            var sourceLength = "".length
            var step = '6'.code
            var pos = -1
            outer@ while (true) {
                var key = 127
                pos++
                var chunk = source.substring(pos, pos + step)
                var mode = -1
                while (true) {
                    val modeNow = mode
                    val chars = chunk.toCharArray()
                    var index = 0
                    do {
                        // The mask is key xor STRING_KEYS[index % 7], and index restarts at 0 for
                        // each chunk. For example, the character at index 9 uses STRING_KEYS[2].
                        chars[index] = (chars[index].code xor (key xor STRING_KEYS[index % 7])).toChar()
                        index++
                    } while (index < chars.size)
                    val decoded = java.lang.String(chars).intern()
                    when (modeNow) {
                        0 -> {
                            encodedStrings[encodedCount++] = decoded
                            pos += step
                            if (pos < sourceLength) {
                                step = source[pos].code
                            } else {
                                break@outer
                            }
                        }
                        else -> {
                            // In the first mode, chunks use key 127 and each new chunk restarts
                            // the outer loop. When the source runs out, a second source is set up
                            // with a starting step of 15.
                            encodedStrings[encodedCount++] = decoded
                            pos += step
                            if (pos < sourceLength) {
                                step = source[pos].code
                                continue@outer
                            }
                            source = ""
                            sourceLength = "".length
                            step = 15
                            pos = -1
                        }
                    }
                    // The second source is decoded with key 28 in mode 0, which stays in this
                    // inner loop and leaves the outer loop once its end is reached.
                    key = 28
                    pos++
                    chunk = source.substring(pos, pos + step)
                    mode = 0
                }
            }
        }

        // Decodes the table entry selected by x and z, caching the result
        private fun decryptString(x: Int, y: Int, z: Long): String {
            val seed = z.toInt()
            // The slot is the low 16 bits of x xor the low 32 bits of z xor a fixed mask.
            val slot = (x xor seed xor 0xFFFF9ED9.toInt()) and 0xFFFF

            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                val key = chars[0].code and 0xFF
                val tableValue = if (key < DECODE_TABLE.size) DECODE_TABLE[key] else 0x36

                // y xor seed supplies two starting bytes, low and high. The table value is
                // subtracted from each, wrapping modulo 256; for example, a low byte of 5 minus a
                // table value of 10 gives 251.
                val mixed = y xor seed
                var loByte = (mixed and 0xFF) - tableValue
                if (loByte < 0) loByte += 256

                var hiByte = ((mixed and 0xFFFF) ushr 8) - tableValue
                if (hiByte < 0) hiByte += 256

                var index = 0
                while (index < chars.size) {
                    val nextChar = chars[index]
                    // Even positions are unmasked with loByte and odd positions with hiByte. After
                    // each character, that byte is rotated within 8 bits and mixed with the
                    // character just produced, so each mask depends on the earlier characters of
                    // the same parity. For example, a loByte of 0x01 rotates to 0x20 before the
                    // xor.
                    if (index % 2 == 0) {
                        chars[index] = (nextChar.code xor loByte).toChar()
                        loByte = ((loByte shl 5) or (loByte ushr 3)) xor chars[index].code
                        loByte = loByte and 0xFF
                    } else {
                        chars[index] = (nextChar.code xor hiByte).toChar()
                        hiByte = ((hiByte shl 5) or (hiByte ushr 3)) xor chars[index].code
                        hiByte = hiByte and 0xFF
                    }
                    index++
                }
                // Once a slot is cached, later calls return it unchanged and y no longer has any
                // effect.
                decodedStrings[slot] = java.lang.String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
