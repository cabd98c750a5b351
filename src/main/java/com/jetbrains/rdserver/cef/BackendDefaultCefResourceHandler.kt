/*
 * Serves a CEF browser request by replaying it over a java.net URLConnection on the backend.
 * processRequest opens the connection and copies the headers, the method and any post body, then
 * tells CEF to continue. CEF then calls getResponseHeaders to copy the headers, status, MIME type
 * and length from that same connection, and calls readResponse repeatedly to stream the body into
 * its buffer. The single connection field is the state these callbacks share, so processRequest
 * must run first. Debug log texts are built at runtime by decryptString from a table that the
 * companion's init unpacks.
 */
package com.jetbrains.rdserver.cef

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.cef.asByteArray
import org.cef.callback.CefCallback
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import java.io.BufferedOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

private val LOG = Logger.getInstance(BackendDefaultCefResourceHandler::class.java)

class BackendDefaultCefResourceHandler : CefResourceHandler {
    // Assigned only in processRequest; cancel checks isInitialized before touching it.
    private lateinit var connection: URLConnection

    override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
        try {
            connection = URL(request.url).openConnection()

            // getHeaderMap fills the map it is given, so apply creates and fills the map in one
            // expression; setRequestProperty replaces any earlier value under the same name.
            for ((headerName, headerValue) in HashMap<String, String>().apply {
                request.getHeaderMap(this)
            }) {
                connection.setRequestProperty(headerName, headerValue)
            }

            if (connection is HttpURLConnection) {
                val httpConnection = connection as HttpURLConnection
                // With redirects not followed, a 3xx status and its Location header reach CEF
                // unchanged.
                httpConnection.instanceFollowRedirects = false
                httpConnection.requestMethod = request.method

                // The body is sent only when the post data yields bytes; doOutput has to be set
                // before outputStream is requested, or HttpURLConnection refuses to write.
                request.postData.asByteArray()?.let { bytes ->
                    httpConnection.doOutput = true
                    httpConnection.outputStream.buffered().use { out -> out.write(bytes) }
                }
            }
        } catch (ex: IOException) {
            LOG.debug(
                decryptString(
                    285208320 - (-17795).toChar().code,
                    285208320 - (-5501).toChar().code,
                    58823586930030L.toInt()
                ) + request.url, ex
            )
            // Returning false tells CEF this handler did not take the request.
            return false
        }

        // Continue is called synchronously, so CEF may ask for headers right away.
        callback.Continue()
        return true
    }

    override fun getResponseHeaders(response: CefResponse, responseLength: IntRef, redirectUrl: StringRef) {
        // HttpURLConnection reports the status line under a null key, which is skipped here;
        // multiple values are joined with ", " and overwrite any existing header.
        connection.headerFields.forEach { (name, value) ->
            if (name != null) {
                response.setHeaderByName(name, value.joinToString(), true)
            }
        }

        // Non-HTTP connections such as file URLs have no status code, so they are reported as 200.
        val statusCode = if (connection is HttpURLConnection) {
            try {
                (connection as HttpURLConnection).responseCode
            } catch (ex: IOException) {
                LOG.debug(
                    decryptString(1692506910 - 14058, -1692506910 - -21434, 42591498178004L.toInt()),
                    ex
                )
                -1
            }
        } else {
            HttpURLConnection.HTTP_OK
        }
        response.status = statusCode
        // Drops parameters, so "text/html; charset=utf-8" becomes "text/html".
        response.mimeType = connection.contentType?.substringBefore(';')
        // contentLength is -1 when the server sends no length, and that value is passed through as
        // is.
        responseLength.set(connection.contentLength)
    }

    override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
        val read = try {
            // Reads at most bytesToRead bytes into the start of dataOut.
            connection.getInputStream().read(dataOut, 0, bytesToRead)
        } catch (ex: IOException) {
            LOG.debug(
                decryptString(
                    -1015006080 - -(-17198).toChar().code,
                    1015006080 - (-27107).toChar().code,
                    28017086632105L.toInt()
                ), ex
            )
            -1
        }

        // End of stream gives -1, an IOException is mapped to -1 too, and 0 is treated the same,
        // so each of these ends the response by returning false.
        return if (read > 0) {
            bytesRead.set(read)
            true
        } else {
            false
        }
    }

    override fun cancel() {
        if (!::connection.isInitialized) {
            return
        }
        try {
            // Closing the input stream releases the connection; a failure here is ignored.
            connection.getInputStream().close()
        } catch (ex: IOException) {
            // closing is best effort
        }
    }

    private companion object {
        /**
         * encryptedStrings holds the unpacked entries and decryptedStrings caches each decoded
         * result by slot; both have 17 slots.
         */
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        /**
         * Indexed by the low byte of an entry's first char to get a base value, which is
         * subtracted from both running keys.
         */
        private val keyTable = intArrayOf(
            164, 4, 226, 78, 83, 57, 174, 249, 148, 41,
            155, 77, 255, 52, 227, 64, 181, 170, 250, 12,
            162, 95, 133, 252, 173, 44, 65, 113, 190, 195,
            137, 221, 99, 90, 15, 185, 210, 232, 118, 220,
            179, 159, 34, 218, 35, 243, 120, 87, 209, 206,
            79, 25, 237, 63, 144, 136, 184, 211, 2, 110,
            238, 45, 76, 207, 194, 23, 203, 149, 225, 96,
            48, 141, 69, 37, 88, 59, 55, 245, 107, 247,
            146, 131, 178, 180, 176, 51, 208, 114, 62, 47,
            244, 213, 150, 102, 183, 101, 112, 98, 49, 40,
            169, 123, 16, 248, 32, 143, 33, 193, 198, 29,
            228, 54, 231, 119, 135, 201, 18, 130, 5, 116,
            177, 68, 163, 241, 94, 253, 187, 72, 61, 132,
            158, 19, 30, 157, 161, 205, 14, 192, 24, 20,
            134, 175, 17, 160, 105, 73, 124, 122, 42, 224,
            167, 129, 86, 138, 66, 27, 22, 251, 165, 142,
            67, 166, 140, 36, 8, 89, 216, 222, 196, 43,
            93, 200, 97, 84, 121, 11, 171, 189, 56, 60,
            26, 50, 182, 85, 6, 70, 188, 246, 9, 125,
            82, 117, 115, 100, 204, 109, 53, 145, 202, 38,
            147, 197, 239, 215, 212, 223, 240, 139, 229, 242,
            230, 214, 28, 0, 219, 172, 21, 111, 153, 71,
            156, 126, 168, 106, 151, 1, 103, 186, 128, 74,
            152, 127, 80, 104, 199, 75, 39, 235, 254, 191,
            81, 91, 217, 236, 46, 7, 31, 10, 233, 108,
            154, 92, 13, 234, 3, 58
        )

        // Unpacks the length-prefixed, XOR-masked string table
        init {
            val table = arrayOfNulls<String>(17)
            var count = 0
            var packed = ""
            var packedLength = "".length
            var chunkLength = 7
            var xorKey = 81
            var pos = -1
            var secondPart = false
            // Each pass takes chunkLength chars after pos, unmasks them and stores them as the
            // next entry; the char right after a chunk gives the length of the next chunk.
            while (true) {
                pos++
                val chars = packed.substring(pos, pos + chunkLength).toCharArray()
                var j = 0
                do {
                    // The mask cycles every 7 chars and is combined with xorKey before each char
                    // is XORed.
                    val mask = when (j % 7) {
                        0 -> 10
                        1 -> 47
                        2 -> 38
                        3 -> 49
                        4 -> 83
                        5 -> 105
                        else -> 51
                    }
                    chars[j] = (chars[j].code xor (xorKey xor mask)).toChar()
                    j++
                } while (j < chars.size)
                table[count++] = String(chars).intern()
                pos += chunkLength
                if (pos < packedLength) {
                    chunkLength = packed[pos].code
                    continue
                }
                // When the first packed part runs out, the loop restarts once on a second part
                // with its own starting length 8 and key 71; running out again ends the loop.
                if (secondPart) {
                    break
                }
                packed = ""
                packedLength = "".length
                chunkLength = 8
                xorKey = 71
                pos = -1
                secondPart = true
            }
            encryptedStrings = table
            decryptedStrings = arrayOfNulls(17)
        }

        private fun decryptString(index: Int, seed: Int, key: Int): String {
            // The caller's arithmetic arguments collapse to a slot through the low 16 bits of
            // index xor key xor a fixed constant.
            val slot = (index xor key xor 0xffffe9eb.toInt()) and 0xffff
            // Each slot is decoded once, and later calls return the cached interned string.
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                val base = keyTable[chars[0].code and 0xff]
                val mixed = seed xor key
                // Two running keys are used, one for even positions from the low byte of seed xor
                // key and one for odd positions from the next byte, each reduced by base and
                // wrapped into 0..255; for example 10 minus base 20 gives -10, then 246.
                var evenKey = (mixed and 0xff) - base
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - base
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        // After each char, its key is rotated right by 3 within 8 bits and mixed
                        // with the decoded char, so each key depends on every earlier char of the
                        // same parity.
                        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
