/*
 * Runs a guest connection to a session URI. execute starts two coroutines in the client lifetime
 * scope, a retrying connection loop and a session fingerprint write, and stores the URI on the
 * shared ClientLifetimes instance. The loop marks the session as incoming, then keeps collecting
 * connections from the settings flow. It reports each one to usage statistics as a guest
 * connection or a reconnection, depending on that shared flag. Fatal errors and cancellation end
 * the loop; other failures are logged and retried, and log text comes from a companion table
 * decoded on first use.
 */
package com.jetbrains.thinclient.connection.guest

import com.intellij.openapi.diagnostic.Logger
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.rd.platform.codeWithMe.session.errors.FatalConnectionException
import com.jetbrains.rd.platform.codeWithMe.session.errors.RecoverableConnectionException
import com.jetbrains.rd.platform.codeWithMe.session.lifetime.ClientLifetimes
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.ConnectionSettings
import com.jetbrains.thinclient.connection.ConnectionFlows
import com.jetbrains.thinclient.connection.ClientVersion
import com.jetbrains.thinclient.connection.ClientHost
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.net.URI
import kotlin.coroutines.coroutineContext

class ConnectionTask(private val userName: String, private val uri: URI) : Task {
    /**
     * Returns as soon as both coroutines are launched and waits for neither, so the connection
     * loop and the fingerprint write run concurrently.
     */
    override suspend fun execute() {
        ClientLifetimes.getInstance().getScope().launch {
            connect(MutableStateFlow(ConnectionSettings(uri)), userName)
        }
        ClientLifetimes.getInstance().setSessionUri(uri)
        ClientLifetimes.getInstance().getScope().launch {
            writeFingerprint(uri)
        }
    }

    /**
     * Computed once per instance when the task is constructed, through the companion's decode
     * cache.
     */
    override val taskName: String = decodeString(1758871064, 1758869236, -1758867383)

    /**
     * Declared to return Nothing, so it can only end by throwing; the user name is stored before
     * the first connection attempt.
     */
    suspend fun connect(connectionInfoFlow: StateFlow<ConnectionSettings?>, userName: String): Nothing {
        LocalUserSettings.userName = userName

        coroutineScope {
            connectWithRetry(connectionInfoFlow)
        }
    }

    private suspend fun connectWithRetry(connectionInfoFlow: StateFlow<ConnectionSettings?>): Nothing {
        // Set once before the loop; reportConnection reads this flag to choose which statistics
        // event to log.
        ClientLifetimes.getInstance().setIncoming(true)
        while (true) {
            // Throws if this coroutine was cancelled, so the loop stops between attempts even
            // though the recoverable and unexpected errors below are swallowed.
            coroutineContext.ensureActive()
            try {
                collect(connectionInfoFlow)
            } catch (fe: FatalConnectionException) {
                // Logged with the exception message, then rethrown, which ends the loop and
                // connect.
                logger.info(decodeString(712086275, 712110499, -712082092) + fe.message + decodeString(712086274, -712082610, -712082092))
                throw fe
            } catch (qe: RecoverableConnectionException) {
                // Only logged; the loop starts the next collect right away, with no delay between
                // attempts.
                logger.info(decodeString(712086273, -712097003, -712082092) + qe.message + decodeString(712086272, -712113392, -712082092))
            } catch (ce: CancellationException) {
                // Caught before the Throwable branch, so cancellation is rethrown instead of being
                // logged as an error and retried.
                logger.info(decodeString(712086287, -712100755, -712082092))
                throw ce
            } catch (qe: Throwable) {
                // Any other failure is logged as an error with its stack trace, and the loop
                // retries just as it does for recoverable errors.
                logger.error(decodeString(712086286, -712088586, -712082092), qe)
            }
        }
    }

    private suspend fun collect(connectionInfoFlow: StateFlow<ConnectionSettings?>) {
        // The first callback argument is ignored; only the host data of each yielded connection is
        // used.
        ConnectionFlows.collectConnections(connectionInfoFlow) { _, protocolConnectionData: ClientHost ->
            reportConnection(protocolConnectionData)
        }
    }

    private fun writeFingerprint(uri: URI) {
        // If reading the version throws, a fixed decoded string is used instead, so the
        // fingerprint is still written.
        val clientVersion = runCatching { ClientVersion.getVersion() }.getOrElse { decodeString(-1636132415, -1636118500, 1636136857) }
        val fingerprint = ClientFingerprint.from(uri, clientVersion)

        val fingerprintManager = FingerprintJsonManager()
        fingerprintManager.writeSessionFingerprint(fingerprint)
    }

    private fun reportConnection(protocolConnectionData: ClientHost) {
        val connectionSpeed = protocolConnectionData.connectionStatus.downstream
        val pingMetric = protocolConnectionData.connectionPing

        // When the flag is true, the connection event gets speed, round-trip time and transport.
        // When it is false, the reconnection event gets transport first, then a constant false.
        if (ClientLifetimes.getInstance().isIncoming()) {
            CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onGuestConnected(
                connectionSpeed,
                protocolConnectionData.connectionStatus.rtt,
                protocolConnectionData.connectionStatus.transport,
                pingMetric.pingDirect.value,
                pingMetric.pingUiThread.value
            )
        } else {
            CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionSucceeded(
                protocolConnectionData.connectionStatus.transport,
                false,
                connectionSpeed,
                pingMetric.pingDirect.value,
                pingMetric.pingUiThread.value
            )
        }
    }

    companion object {
        // XOR masks applied, by position, while unpacking the encoded string table
        private val UNPACK_MASKS = intArrayOf(45, 79, 18, 57, 16, 76, 123)

        // Per-string key, chosen by the low byte of the first encoded character
        private val STRING_KEYS = intArrayOf(
            199, 104, 106, 114, 11, 222, 50, 132, 159, 116,
            51, 0, 243, 86, 217, 123, 224, 59, 196, 44,
            7, 52, 4, 227, 103, 160, 20, 38, 166, 240,
            185, 107, 169, 49, 55, 42, 232, 58, 244, 157,
            33, 231, 48, 186, 125, 252, 174, 250, 46, 156,
            40, 201, 165, 236, 203, 135, 179, 248, 187, 126,
            214, 141, 193, 124, 24, 78, 1, 6, 27, 198,
            218, 87, 204, 234, 91, 62, 219, 92, 16, 175,
            81, 145, 147, 188, 255, 247, 94, 158, 61, 112,
            105, 73, 128, 115, 30, 60, 90, 95, 164, 76,
            149, 77, 155, 195, 242, 97, 82, 171, 172, 148,
            15, 230, 122, 143, 194, 152, 253, 89, 57, 99,
            117, 184, 8, 183, 54, 19, 211, 197, 200, 168,
            192, 225, 14, 17, 178, 177, 241, 98, 39, 206,
            28, 139, 102, 170, 226, 88, 150, 111, 210, 161,
            45, 189, 162, 167, 154, 180, 140, 209, 56, 93,
            181, 190, 215, 13, 246, 67, 235, 228, 70, 118,
            80, 142, 151, 213, 75, 109, 208, 5, 101, 84,
            205, 100, 64, 212, 34, 69, 173, 251, 37, 66,
            144, 133, 121, 136, 127, 72, 221, 35, 153, 176,
            71, 229, 3, 238, 21, 254, 43, 216, 138, 130,
            85, 29, 96, 26, 163, 129, 119, 220, 233, 9,
            137, 47, 2, 120, 239, 23, 249, 182, 108, 237,
            202, 110, 32, 245, 191, 18, 41, 223, 113, 74,
            65, 68, 207, 22, 131, 83, 134, 10, 146, 25,
            79, 36, 12, 31, 63, 53
        )

        /**
         * The first unpack fills from slot 0 and returns the next free slot, where the second
         * unpack starts, so both share one 13-entry table.
         */
        private val encodedStrings: Array<String?> = arrayOfNulls<String>(13).also { target ->
            val count = unpackStrings("", 8, 66, target, 0)
            unpackStrings("", 9, 110, target, count)
        }

        private val decodedStrings = arrayOfNulls<String>(13)

        private val logger = Logger.getInstance(Companion::class.java)

        // Splits a blob of length-prefixed segments (the first length is given) and unmasks each one
        private fun unpackStrings(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
            var count = start
            var position = -1
            var length = firstLength
            while (true) {
                // Starting at -1 makes the first increment land on 0; later increments step past
                // the length character. With firstLength 8, characters 0 to 7 form the first
                // segment, character 8 holds the next length L, and the next segment spans 9 to 8
                // plus L.
                position++
                val chunk = blob.substring(position, position + length).toCharArray()
                for (j in chunk.indices) {
                    // The mask index restarts with each segment, so character j uses UNPACK_MASKS
                    // at j mod 7.
                    chunk[j] = (chunk[j].code xor (key xor UNPACK_MASKS[j % 7])).toChar()
                }
                target[count++] = String(chunk).intern()
                position += length
                // This is the only exit, and the returned count is the next free slot in target.
                if (position >= blob.length) {
                    return count
                }
                length = blob[position].code
            }
        }

        // Decodes a table entry once and caches the result
        private fun decodeString(id: Int, seed: Int, salt: Int): String {
            // Keeps the low 16 bits; the result must fall in 0 to 12, the size of both tables, or
            // the lookup throws.
            val slot = (id xor salt xor 0xffffee53.toInt()) and 0xffff
            decodedStrings[slot]?.let { return it }
            val chars = encodedStrings[slot]!!.toCharArray()
            // Chosen by the first encoded character, which is read before the loop overwrites it.
            val key = STRING_KEYS[chars[0].code and 0xff]
            val mixed = seed xor salt
            // Bits 0 to 7 of seed xor salt drive even positions and bits 8 to 15 drive odd ones,
            // each minus the key and wrapped into 0 to 255. For example, a low byte of 10 with key
            // 200 gives 10 minus 200 plus 256, which is 66.
            var evenKey = (mixed and 0xff) - key
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - key
            if (oddKey < 0) {
                oddKey += 256
            }
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // Rotates the 8-bit key right by three, then mixes in the character just
                    // decoded, so each key depends on earlier decoded text of the same parity.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            // Cached, so later calls for the same slot return the interned string without decoding
            // again.
            decodedStrings[slot] = decoded
            return decoded
        }
    }
}
