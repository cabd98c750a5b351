/*
 * Drives a client session's connection. Each settings value from a state flow gets a fresh
 * connection lifetime, a transport session over a reconnectable protocol connection and a
 * handshake, and the resulting protocol stays attached to the host session until it disconnects.
 * observeConnectionInfo feeds applySettings, which calls connect under the next lifetime from
 * connectionLifetimes, so connection lifetimes follow one another inside the host lifetime. Log
 * and error texts come from a companion string table that is unpacked once when the class loads,
 * then decoded per slot on demand and cached.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.client.handshake.ClientHandshake
import com.jetbrains.rd.platform.codeWithMe.client.handshake.HandshakeAccepted
import com.jetbrains.rd.platform.codeWithMe.client.handshake.HandshakeRejected
import com.jetbrains.thinclient.connection.TransportSession
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.connection.errors.ConnectionException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Establishes and tracks the connections of a client session.
 * Connection lifetimes are nested in the [host] lifetime.
 */
internal class ClientConnectionManager private constructor(val host: ClientHost) {

    /**
     * Holds the string table, its decoder and the shared logger; the instance methods read log and
     * error texts only through decode.
     */
    companion object {
        // Per-chunk masks of the packed string table.
        private val chunkMasks = intArrayOf(81, 109, 28, 122, 67, 35, 109)

        // Unpacks the encoded string table; each chunk is prefixed by its length.
        private val encodedStrings: Array<String?> = run {
            // Thirteen slots, filled in order through count, one per unpacked chunk.
            val table = arrayOfNulls<String>(13)
            var count = 0
            var packed = ""
            var chunkLength = '\''.code
            var mask = 48
            var lastPart = false
            var position = -1
            while (true) {
                position++
                val chars = packed.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    // The key for each character is the current mask XORed with chunkMasks at
                    // index mod 7, so the per-character key repeats every seven characters.
                    chars[index] = (chars[index].code xor (mask xor chunkMasks[index % 7])).toChar()
                    index++
                } while (index < chars.size)
                table[count++] = String(chars).intern()
                // The character right after a chunk holds the length of the next chunk, which is
                // why position skips past it on the next pass.
                position += chunkLength
                if (position < packed.length) {
                    chunkLength = packed[position].code
                    continue
                }
                // When the packed text is used up, the loop switches once to a second part with
                // its own mask and starting length; lastPart ends the loop after that part.
                if (lastPart) break
                packed = ""
                chunkLength = '/'.code
                mask = 2
                lastPart = true
                position = -1
            }
            table
        }

        /**
         * Cache parallel to encodedStrings, so each slot is decoded at most once.
         */
        private val decodedStrings = arrayOfNulls<String>(13)

        private val logger: Logger = Logger.getInstance(Companion::class.java)

        /**
         * 256 entries, so indexing by a low byte always stays in range.
         */
        private val substitution = intArrayOf(
            253, 89, 46, 248, 5, 234, 15, 147, 104, 45,
            76, 51, 44, 201, 4, 222, 223, 154, 128, 2,
            197, 26, 217, 118, 155, 238, 134, 126, 232, 161,
            106, 206, 203, 29, 195, 219, 221, 190, 157, 8,
            129, 33, 36, 172, 77, 249, 202, 19, 124, 9,
            187, 84, 175, 192, 110, 98, 242, 113, 37, 100,
            34, 148, 244, 149, 107, 135, 22, 218, 73, 41,
            125, 156, 55, 132, 151, 122, 119, 216, 196, 28,
            143, 226, 164, 35, 235, 105, 72, 68, 102, 116,
            48, 59, 30, 90, 79, 32, 136, 236, 83, 209,
            75, 246, 67, 170, 86, 103, 17, 80, 213, 176,
            252, 130, 71, 50, 88, 220, 87, 21, 162, 181,
            247, 115, 210, 180, 230, 47, 211, 169, 212, 182,
            145, 24, 64, 82, 214, 131, 25, 108, 243, 62,
            93, 174, 38, 245, 240, 160, 117, 95, 207, 120,
            96, 215, 18, 158, 255, 127, 70, 171, 194, 231,
            152, 191, 142, 166, 69, 31, 141, 3, 6, 43,
            61, 52, 60, 200, 0, 53, 173, 91, 101, 225,
            42, 146, 233, 205, 20, 250, 114, 57, 7, 228,
            185, 204, 54, 78, 66, 139, 74, 23, 81, 65,
            140, 92, 10, 94, 254, 16, 189, 27, 39, 183,
            150, 193, 167, 40, 112, 153, 251, 121, 12, 177,
            85, 184, 111, 208, 168, 11, 49, 138, 159, 13,
            229, 186, 199, 63, 58, 179, 14, 144, 99, 109,
            224, 133, 178, 198, 163, 1, 137, 123, 239, 188,
            56, 227, 97, 165, 241, 237,
        )

        // Decodes and caches an entry of the encoded string table.
        private fun decode(index: Int, seed: Int, key: Int): String {
            // The slot is the low 16 bits of index, key and a constant XORed together, and it must
            // land in 0..12 or the array access throws.
            val slot = (index xor key xor 0xffffbd6c.toInt()) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The low byte of the first encoded character picks the shift that offsets both
                // starting masks.
                val shift = substitution[chars[0].code and 0xff]
                val mixed = seed xor key
                // Example: if the low byte of mixed is 10 and shift is 20, evenMask is -10, which
                // wraps to 246.
                var evenMask = (mixed and 0xff) - shift
                if (evenMask < 0) {
                    evenMask += 256
                }
                var oddMask = ((mixed and 0xffff) ushr 8) - shift
                if (oddMask < 0) {
                    oddMask += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenMask).toChar()
                        // After each character, its mask is rotated right by 3 within 8 bits and
                        // then XORed with the decoded character. Each key therefore depends on
                        // earlier characters of the same parity, so decoding must run front to
                        // back.
                        evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddMask).toChar()
                        oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Later calls with the same slot return this interned string without decoding
                // again.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }

    private val connectionLifetimes = SequentialLifetimes(host.lifetime)

    private val session = host.session
    private val clientName = host.session.clientName
    private val clientId = host.session.clientId
    private val sessionKey = host.sessionKey.key

    private fun logMessage(
        logger: Logger,
        message: String,
        cause: Throwable?,
    ) {
        val stringKey = 67419582388216L
        // Writes at info level to the companion logger: a decoded prefix, clientName, a decoded
        // separator and message, with cause attached.
        Companion.logger.info(
            decode(-1480697790 - 28078, -1480697790 + -(-31729).toChar().code, stringKey.toInt()) + clientName +
                decode(-1480697790 - 28077, -1480697790 + -(-10753).toChar().code, stringKey.toInt()) + message,
            cause,
        )
    }

    private suspend fun connect(
        transportLifetime: Lifetime,
        connectionSettings: ConnectionSettings,
    ) {
        // Only the low 32 bits reach decode, through toInt.
        val stringKey = 73886849172028L
        // This local session shadows the field, so the code below uses this.session for the host
        // session.
        val session = TransportSession(transportLifetime)

        // Opens the connection under transportLifetime, so ending that lifetime also ends the
        // connection.
        val connection = ConnectionFactory.connect(
            lifetime = transportLifetime,
            settings = connectionSettings,
            protocolType = ConnectionType.ReconnectableProtocolConnection,
        )

        session.setList(connection.list())

        logMessage(logger, decode(-526770330 - 24596, -526770330 - 19241, stringKey.toInt()), null)

        // The protocol returned here is used both for the handshake and for attaching to the host
        // session.
        val protocol = session.run(transportLifetime)
        logger.info(
            decode(-526770330 - 24595, 526770330 + (-30470).toChar().code, stringKey.toInt()) + clientName +
                decode(-526770330 - 24594, 526770330 + 22035, stringKey.toInt()) + protocol.name,
        )

        val handshakeResult = ClientHandshake.perform(
            clientId,
            ClientComponents.current.handshakeParameters,
            protocol,
        )
        // A rejected handshake throws with the session name, and an accepted one is only logged.
        when (handshakeResult) {
            is HandshakeRejected -> throw ConnectionException(
                this.session.name +
                    decode(-526770330 - 24593, -526770330 + -(-26082).toChar().code, stringKey.toInt()),
            )

            is HandshakeAccepted -> logger.info(
                this.session.clientName +
                    decode(-526770330 - 24592, 526770330 + 26383, stringKey.toInt()) + clientId.value,
            )

            null -> {
                // The protocol connection is closed before throwing, so it does not remain open
                // after a missing handshake result.
                protocol.connection.close()
                throw ConnectionException(
                    this.session.name +
                        decode(-526770330 - 24591, 526770330 + (-32679).toChar().code, stringKey.toInt()),
                )
            }

            // any other result continues with the connection
            else -> {}
        }

        logMessage(
            logger,
            decode(-526770330 - 24590, -526770330 - 31370, stringKey.toInt()) + protocol.name,
            null,
        )
        // Attaching happens only after the handshake has either been accepted or returned an
        // unlisted result.
        this.session.attach(protocol)
        logMessage(logger, decode(-526770330 - 24589, 526770330 + (-31859).toChar().code, stringKey.toInt()), null)

        // wait until the attached protocol is gone, then release it
        this.session.disconnected.nextValue { it }
        // Detach runs only after disconnected emits a true value.
        this.session.detach()
    }

    /**
     * Collecting a StateFlow never completes, hence the Nothing type. It ends only by cancellation
     * or by an exception from connect.
     */
    private suspend fun observeConnectionInfo(connectionInfoFlow: StateFlow<ConnectionSettings>): Nothing =
        coroutineScope {
            // collect waits for each applySettings call to finish. StateFlow conflates, so values
            // that arrive meanwhile collapse to the latest one.
            connectionInfoFlow.collect { newConnectionSettings ->
                applySettings(newConnectionSettings)
            }
        }

    private suspend fun applySettings(currentConnectionSettings: ConnectionSettings) {
        coroutineScope {
            // next() ends the previous connection lifetime and starts a new one nested in
            // host.lifetime.
            connect(connectionLifetimes.next(), currentConnectionSettings)
        }
    }
}
