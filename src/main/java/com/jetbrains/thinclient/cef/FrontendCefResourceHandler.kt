/*
 * Serves one browser resource request in JCEF by forwarding it over the Rd model and streaming the
 * reply back to CEF. processRequest starts a resourceRequest task; when it succeeds, it stores the
 * response model and tells CEF to continue. getResponseHeaders then copies the status, headers,
 * length and redirect from that model. readResponse drains a fixed-size byte buffer and, when the
 * buffer is empty, asks the model for the next chunk, stopping once a chunk arrives shorter than
 * the buffer. All task results arrive on callbackScheduler and are bound to one lifetime, which
 * cancel ends. Log text comes from a companion table of encoded strings that are decoded on first
 * use and cached.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefResourceRequest
import com.jetbrains.rd.ide.model.RdCefResponse
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.string.printToString
import org.cef.callback.CefCallback
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import java.nio.ByteBuffer

/**
 * Shared logger for every handler instance; messages reach it only through log, so the text is
 * built only when debug output is enabled.
 */
private val LOG: Logger = logger<FrontendCefResourceHandler>()

internal class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {
  // Every model task this handler starts is bound to this lifetime, so terminating it in cancel
  // ends both the resource request and any chunk request still pending.
  private val lifetime = LifetimeDefinition()
  // Only the success branch of processRequest sets this, and getResponseHeaders and readResponse
  // read it. They therefore rely on CEF calling them only after that branch has called
  // callback.Continue.
  private lateinit var responseModel: RdCefResponse

  // Chunk size in bytes is the registry integer (default 16, range 1 to 1024) times 1024, so the
  // default gives 16384 bytes per chunk request.
  private val packetSize = 1024 * Registry.intValue(decryptString(-1060907754, -1060903045, 43758187718428L.toInt()), 16, 1, 1024)
  // Flipping the newly allocated buffer sets its limit to 0. The first readResponse then finds
  // nothing remaining and requests the first chunk.
  private val buffer = ByteBuffer.allocate(packetSize).flip()
  // Becomes true once a chunk smaller than the buffer capacity arrives; after that chunk is
  // drained, readResponse ends the response.
  private var eof = false

  // Returns true at once so that CEF waits for the asynchronous callback. The request is converted
  // with toModel and paired with the frame, which may be null.
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { "${decryptString(1869688112, -1869682042, 21052060000040L.toInt())}$request" }
    val request1 = RdCefResourceRequest(request.toModel(), frame);
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, request1) {
      when (it) {
        is RdTaskResult.Success -> {
          responseModel = it.value
          log { "${decryptString(-2127170949, 2127178022, 56283378614369L.toInt())}${responseModel.printToString()}" }
          // A negative status from the model fails the request, so CEF cancels instead of asking
          // for headers.
          if (responseModel.status < 0) {
            callback.cancel()
          }
          else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          // A cancelled or faulted model task also cancels the CEF callback, so CEF never reaches
          // getResponseHeaders with responseModel unset.
          log { decryptString(541830725, 541849875, 6510628592734L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(1704994879, -1705008249, 6256062356003L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true // handle the request directly
  }

  override fun getResponseHeaders(
    response: CefResponse,
    responseLengthRef: IntRef,
    redirectUrlRef: StringRef,
  ) {
    log { decryptString(-940216928, -940243836, 125783352451005L.toInt()) }

    // Maps the numeric error code to CEF's enum. Headers are collected with associate, so when a
    // name repeats, its last value wins.
    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    val headerMap = responseModel.headers.associate { it.name to it.value }
    response.setHeaderMap(headerMap)
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  override fun readResponse(
    dataOut: ByteArray,
    bytesToRead: Int,
    bytesRead: IntRef,
    callback: CefCallback,
  ): Boolean {
    // Data left from the current chunk is served first, at most bytesToRead bytes per call. For
    // example, 16384 remaining with 4096 requested copies 4096 and leaves 12288 for the next call.
    val maxReadBytes = buffer.remaining()
    if (maxReadBytes > 0) {
      val bytesToReadInDataOut = minOf(bytesToRead, maxReadBytes)
      buffer.get(dataOut, 0, bytesToReadInDataOut)
      bytesRead.set(bytesToReadInDataOut)
      log {
        "${decryptString(-157539197, -157524325, 111330004817565L.toInt())}$bytesToReadInDataOut${decryptString(-157539198, -157520871, 111330004817565L.toInt())}"
      }
      return true
    }
    else {
      // Reporting 0 bytes while still returning true tells CEF to wait for callback.Continue
      // instead of ending the response.
      bytesRead.set(0)
    }
    // An empty buffer after eof returns false, which tells CEF the response body is complete.
    if (eof) {
      // We already read all the data from the server.
      log { decryptString(-165176107, 165172494, 99450132917957L.toInt()) }
      return false
    }

    // Clearing sets position to 0 and limit to capacity, so the next chunk is written from the
    // start of the buffer.
    buffer.clear()
    log { decryptString(1496908626, -1496917162, 12101720928579L.toInt()) }
    // Requests up to capacity bytes. When it arrives, callback.Continue makes CEF call
    // readResponse again, which then serves the new data.
    responseModel.nextDataChunk.startAndAdviseOn(lifetime,
                                                 callbackScheduler,
                                                 buffer.capacity()
    ) {
      when (it) {
        is RdTaskResult.Success -> {
          buffer.put(it.value)
          // A short chunk leaves space in the buffer and marks the last one. With capacity 16384,
          // 10000 bytes set eof to true. A full 16384 leaves it false and triggers another
          // request; if that request returns nothing, eof becomes true and the flipped buffer
          // holds 0 bytes, so the next call returns false.
          eof = buffer.hasRemaining()
          // Flipping switches the buffer from writing to reading: the limit becomes the number of
          // bytes received and the position returns to 0.
          buffer.flip()
          log { "${decryptString(1322703646, 1322681241, 50855385049357L.toInt())}$eof" }
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(-1111654988, 1111655755, 94503277072288L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(-734199686, -734187971, 58017152430703L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true
  }

  override fun cancel() {
    log { decryptString(-995573835, -995581834, 44561281273251L.toInt()) }
    // After termination, results of pending tasks no longer reach the handlers above, so the
    // callbacks are not touched again.
    lifetime.terminate()
  }

  // messageProvider runs only when debug output is enabled. Each line is prefixed with browserId
  // and requestId, whose labels come from the string table.
  private fun log(messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      val salt = 88063701122454L.toInt()
      LOG.debug("${decryptString(308318099, -308322281, salt)}$browserId${decryptString(308318096, -308338984, salt)}$requestId${decryptString(308318097, 308343756, salt)}${messageProvider()}")
    }
  }

  companion object {
    private val encryptedStrings: Array<String?>

    init {
      // Two calls fill one 31-slot array. The second starts at the count returned by the first, so
      // its entries follow the first group.
      val strings = arrayOfNulls<String>(31)
      val count = decodeStringTable("", 5, 31, strings, 0)
      decodeStringTable("", 19, 75, strings, count)
      encryptedStrings = strings
    }

    /**
     * Cache parallel to encryptedStrings with the same 31 slots; a slot is filled the first time
     * its index is requested.
     */
    private val decryptedStrings = arrayOfNulls<String>(31)

    // Splits length-prefixed pieces of the data into the table, unmasking each character.
    private fun decodeStringTable(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var position = -1
      // Position stops on the length character in front of each piece, and the increment steps
      // past it. The first piece starts at 0 with firstLength, and each later length is read from
      // the character after the previous piece.
      while (true) {
        position++
        val chars = data.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          // The mask depends on j modulo 7 and is combined with key, so the unmasking varies
          // across each seven-character cycle.
          val mask = when (j % 7) {
            0 -> 31
            1 -> 40
            2 -> 27
            3 -> 48
            4 -> 68
            5 -> 68
            else -> 82
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
        }
        target[count++] = String(chars).intern()
        position += length
        if (position >= data.length) {
          // Returns the index of the next free slot, which the following call uses as its start.
          return count
        }
        length = data[position].code
      }
    }

    // Decodes the table entry selected by the arguments and caches the result.
    private fun decryptString(indexSeed: Int, keySeed: Int, salt: Int): String {
      // The slot is the low 16 bits of indexSeed xor salt xor a fixed constant; the same seeds and
      // salt always select the same slot and hit the cache after the first call.
      val index = (indexSeed xor salt xor 0xfffff208.toInt()) and 0xffff
      val cached = decryptedStrings[index]
      if (cached != null) {
        return cached
      }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The shift is looked up from the low byte of the first character; 255 falls to the else
      // branch.
      val shift = when (chars[0].code and 0xff) {
        0 -> 105
        1 -> 117
        2 -> 112
        3 -> 129
        4 -> 0
        5 -> 103
        6 -> 232
        7 -> 113
        8 -> 227
        9 -> 41
        10 -> 157
        11 -> 239
        12 -> 238
        13 -> 43
        14 -> 76
        15 -> 71
        16 -> 253
        17 -> 48
        18 -> 9
        19 -> 219
        20 -> 234
        21 -> 83
        22 -> 68
        23 -> 226
        24 -> 225
        25 -> 119
        26 -> 243
        27 -> 198
        28 -> 116
        29 -> 26
        30 -> 190
        31 -> 204
        32 -> 19
        33 -> 24
        34 -> 15
        35 -> 185
        36 -> 39
        37 -> 63
        38 -> 199
        39 -> 231
        40 -> 4
        41 -> 58
        42 -> 178
        43 -> 104
        44 -> 125
        45 -> 197
        46 -> 207
        47 -> 218
        48 -> 90
        49 -> 209
        50 -> 127
        51 -> 31
        52 -> 29
        53 -> 192
        54 -> 163
        55 -> 201
        56 -> 121
        57 -> 147
        58 -> 222
        59 -> 251
        60 -> 21
        61 -> 89
        62 -> 168
        63 -> 36
        64 -> 138
        65 -> 179
        66 -> 188
        67 -> 8
        68 -> 228
        69 -> 66
        70 -> 246
        71 -> 81
        72 -> 176
        73 -> 169
        74 -> 181
        75 -> 142
        76 -> 102
        77 -> 67
        78 -> 13
        79 -> 54
        80 -> 72
        81 -> 60
        82 -> 210
        83 -> 217
        84 -> 140
        85 -> 53
        86 -> 73
        87 -> 162
        88 -> 200
        89 -> 50
        90 -> 86
        91 -> 128
        92 -> 10
        93 -> 25
        94 -> 166
        95 -> 18
        96 -> 74
        97 -> 51
        98 -> 87
        99 -> 237
        100 -> 56
        101 -> 151
        102 -> 57
        103 -> 118
        104 -> 167
        105 -> 229
        106 -> 184
        107 -> 174
        108 -> 33
        109 -> 224
        110 -> 212
        111 -> 30
        112 -> 91
        113 -> 177
        114 -> 244
        115 -> 173
        116 -> 132
        117 -> 98
        118 -> 165
        119 -> 216
        120 -> 28
        121 -> 240
        122 -> 137
        123 -> 40
        124 -> 114
        125 -> 126
        126 -> 85
        127 -> 35
        128 -> 214
        129 -> 5
        130 -> 158
        131 -> 196
        132 -> 242
        133 -> 135
        134 -> 152
        135 -> 136
        136 -> 130
        137 -> 97
        138 -> 255
        139 -> 182
        140 -> 183
        141 -> 115
        142 -> 235
        143 -> 171
        144 -> 32
        145 -> 2
        146 -> 22
        147 -> 170
        148 -> 101
        149 -> 108
        150 -> 124
        151 -> 230
        152 -> 134
        153 -> 12
        154 -> 3
        155 -> 7
        156 -> 193
        157 -> 143
        158 -> 46
        159 -> 164
        160 -> 233
        161 -> 27
        162 -> 205
        163 -> 245
        164 -> 149
        165 -> 70
        166 -> 59
        167 -> 133
        168 -> 145
        169 -> 247
        170 -> 47
        171 -> 215
        172 -> 75
        173 -> 195
        174 -> 146
        175 -> 180
        176 -> 154
        177 -> 131
        178 -> 100
        179 -> 221
        180 -> 144
        181 -> 203
        182 -> 16
        183 -> 80
        184 -> 78
        185 -> 202
        186 -> 120
        187 -> 95
        188 -> 99
        189 -> 52
        190 -> 213
        191 -> 206
        192 -> 159
        193 -> 156
        194 -> 64
        195 -> 6
        196 -> 160
        197 -> 1
        198 -> 69
        199 -> 194
        200 -> 241
        201 -> 208
        202 -> 141
        203 -> 94
        204 -> 44
        205 -> 65
        206 -> 49
        207 -> 248
        208 -> 191
        209 -> 139
        210 -> 252
        211 -> 148
        212 -> 79
        213 -> 14
        214 -> 220
        215 -> 88
        216 -> 84
        217 -> 96
        218 -> 187
        219 -> 42
        220 -> 211
        221 -> 61
        222 -> 34
        223 -> 37
        224 -> 111
        225 -> 110
        226 -> 186
        227 -> 153
        228 -> 155
        229 -> 106
        230 -> 175
        231 -> 45
        232 -> 92
        233 -> 107
        234 -> 123
        235 -> 38
        236 -> 122
        237 -> 20
        238 -> 11
        239 -> 23
        240 -> 55
        241 -> 254
        242 -> 150
        243 -> 250
        244 -> 62
        245 -> 17
        246 -> 236
        247 -> 93
        248 -> 161
        249 -> 172
        250 -> 223
        251 -> 189
        252 -> 82
        253 -> 109
        254 -> 249
        else -> 77
      }
      val mixed = keySeed xor salt
      // Two 8-bit keys come from the low byte and the second byte of keySeed xor salt, each
      // reduced by shift and wrapped into 0 to 255. For example, byte 10 with shift 30 gives -20
      // and then 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even-indexed characters use evenKey and odd ones use oddKey. After each character, its key
      // is rotated right by 3 within 8 bits and xored with the decoded character (key 1 rotates to
      // 32), so each output depends on all earlier characters of the same parity.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // The decoded string is interned and stored, so later calls return the cached instance.
      val decrypted = String(chars).intern()
      decryptedStrings[index] = decrypted
      return decrypted
    }
  }
}
