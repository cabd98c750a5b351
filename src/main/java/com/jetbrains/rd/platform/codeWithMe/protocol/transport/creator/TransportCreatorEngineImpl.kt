/*
 * Finds the first transport that connects out of a set of registered transport creators. The
 * creators sit in a concurrent list. waitFirstConnectedTransport starts one background coroutine
 * per creator, and they all share one CompletableFuture, a failure counter and a nested lifetime.
 * The caller waits on that future within a timeout, and the future fails once every creator has
 * failed. Log and exception texts come from a packed table in the companion object, decoded on
 * first use and cached, while two internal helpers send a transport index frame and wait for an
 * acceptance frame on a given transport.
 */
package com.jetbrains.rd.platform.codeWithMe.protocol.transport.creator

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.rd.util.launchBackground
import com.intellij.openapi.util.text.Formats
import com.intellij.util.containers.ConcurrentList
import com.intellij.util.containers.ContainerUtil
import com.jetbrains.codeWithMe.transport.TransportType
import com.jetbrains.rd.platform.codeWithMe.connection.settings.TimeoutDefaults
import com.jetbrains.rd.platform.codeWithMe.protocol.channel.frame.FrameFactory
import com.jetbrains.rd.platform.codeWithMe.protocol.channel.frame.TransportAcceptanceFrame
import com.jetbrains.rd.platform.codeWithMe.protocol.transport.exception.NoConnectedTransportsException
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.future.await
import kotlinx.coroutines.time.withTimeoutOrNull
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

/**
 * One logger for the file, shared by every engine instance and by the companion's failure handler.
 */
private val logger: Logger
 = logger<TransportCreatorEngineImpl>()

/**
 * baseTransportLifetime is the parent of the nested lifetime that each waitFirstConnectedTransport
 * call creates and hands to its creator coroutines.
 */
class TransportCreatorEngineImpl(private val baseTransportLifetime: Lifetime)
  : TransportCreatorEngine {

  // A concurrent list, so addCreator may run on other threads while a wait copies or counts the
  // creators.
  private val myCreators: ConcurrentList<TransportCreator> = ContainerUtil.createConcurrentList()

  // Holds state shared by all engines: the string tables and the application-wide transport
  // counter.
  companion object {
    // packed string table, unpacked once when the class is loaded
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(26).also { table ->
      val count = unpackStrings("", 5, table, 0)
      // The second call starts at the slot the first one returned, so its entries follow the first
      // batch instead of overwriting it.
      unpackStrings("", 76, table, count)
    }

    // Cache parallel to encodedStrings: slot i stays null until decodeString first decodes entry
    // i, then holds the result.
    private val decodedStrings = arrayOfNulls<String>(26)

    // application-level transport index
    private val transportIndex = AtomicInteger()

    // the first chunk is 21 chars long, every later chunk is preceded by a char holding its length
    private fun unpackStrings(packed: String, key: Int, target: Array<String?>, start: Int): Int {
      // Each char is XORed with key xor chunkMask(position % 7), where position counts from 0
      // inside the current chunk and restarts for the next chunk. For example, position 9 uses
      // chunkMask(2). Each decoded chunk is interned into target[count], and the return value is
      // the next free slot.
      var count = start
      var length = 21
      var offset = 0
      while (true) {
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (position in chars.indices) {
          chars[position] = (chars[position].code xor (key xor chunkMask(position % 7))).toChar()
        }
        target[count++] = String(chars).intern()
        offset += length
        // The loop ends once the read offset reaches the end of packed. Otherwise the char at
        // offset is taken as the next chunk's length and skipped.
        if (offset >= packed.length) return count
        length = packed[offset].code
        offset++
      }
    }

    // A cycle of seven masks selected by position % 7; index 6 and anything larger fall to the
    // else branch.
    private fun chunkMask(position: Int): Int = when (position) {
      0 -> 39
      1 -> 23
      2 -> 89
      3 -> 109
      4 -> 76
      5 -> 20
      else -> 19
    }

    // a creator failed; once all of the engine's creators have, the wait ends with NoConnectedTransportsException
    internal fun `waitFirstConnectedTransport$failCreator`(notConnectedTransportsCount: AtomicInteger, engine: TransportCreatorEngineImpl,
                                                           transportCreateFuture: CompletableFuture<TransportInfo>, engineName: String,
                                                           sharedTransportIndex: Int, creatorName: String, creator: TransportCreator) {
      // Converting the Long keeps only its low 32 bits, which serve as the seed for every
      // decodeString call in this handler.
      val failureStringKey = 113574083511049L.toInt()

      logger.debug { creatorName + decodeString(-2031716070 + 62717, -2031716070 + 47383, failureStringKey) + creator.name }

      // incrementAndGet is atomic, so creators that fail at the same moment each see a different
      // count. Only the failure that brings the count equal to the current size of myCreators
      // completes the future.
      val timeout = notConnectedTransportsCount.incrementAndGet()

      if (timeout == engine.myCreators.size) {
        val message = engineName + decodeString(-2031716070 + 62716, -2031716070 + 50059, failureStringKey) + engine.myCreators.size +
          decodeString(-2031716070 + 62719, 2031716070 - 60463, failureStringKey) + sharedTransportIndex +
          decodeString(-2031716070 + 62718, -2031716070 + 39663, failureStringKey)

        // If a creator has already completed the future with a transport, completeExceptionally
        // leaves that result in place.
        transportCreateFuture.completeExceptionally(NoConnectedTransportsException(message))
      }
    }

    // decodes a table entry once and caches the result
    private fun decodeString(id: Int, key: Int, seed: Int): String {
      // The table slot comes from id xor seed xor 0x2d08, cut to 16 bits, and it must land in
      // 0..25 to fit both arrays.
      val index = (id xor seed xor 0x2d08) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The first char's low byte, sent through substitution, gives a shift. It is subtracted
        // from both running keys: the even key comes from the low byte of key xor seed, the odd
        // key from its second byte.
        val shift = substitution(chars[0].code and 0xff)
        val mixed = key xor seed
        var even = (mixed and 0xff) - shift
        // The key is wrapped back into 0..255. For example, a low byte of 5 with a shift of 20
        // gives -15, which becomes 241.
        if (even < 0) {
          even += 256
        }
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) {
          odd += 256
        }
        // Even and odd positions each keep their own running key. After a char is XORed with its
        // key, that key is rotated right by 3 within 8 bits and XORed with the decoded char, so
        // each key depends on all earlier decoded chars of the same parity.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor even).toChar()
            even = (((even ushr 3) or (even shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interned and cached, so later calls for the same slot skip decoding.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }

    // A fixed byte-to-byte table for inputs 0..254, with 255 handled by else. The caller masks its
    // input to 0..255, so every input value has an entry.
    private fun substitution(code: Int): Int = when (code) {
      0 -> 228
      1 -> 164
      2 -> 33
      3 -> 55
      4 -> 158
      5 -> 19
      6 -> 203
      7 -> 114
      8 -> 246
      9 -> 90
      10 -> 227
      11 -> 243
      12 -> 46
      13 -> 248
      14 -> 62
      15 -> 152
      16 -> 233
      17 -> 191
      18 -> 116
      19 -> 121
      20 -> 232
      21 -> 135
      22 -> 59
      23 -> 244
      24 -> 0
      25 -> 104
      26 -> 211
      27 -> 21
      28 -> 186
      29 -> 162
      30 -> 226
      31 -> 198
      32 -> 174
      33 -> 209
      34 -> 97
      35 -> 137
      36 -> 132
      37 -> 7
      38 -> 143
      39 -> 2
      40 -> 159
      41 -> 13
      42 -> 170
      43 -> 30
      44 -> 138
      45 -> 154
      46 -> 109
      47 -> 139
      48 -> 251
      49 -> 148
      50 -> 134
      51 -> 201
      52 -> 117
      53 -> 42
      54 -> 185
      55 -> 102
      56 -> 168
      57 -> 89
      58 -> 180
      59 -> 208
      60 -> 133
      61 -> 229
      62 -> 80
      63 -> 54
      64 -> 76
      65 -> 47
      66 -> 166
      67 -> 177
      68 -> 197
      69 -> 234
      70 -> 60
      71 -> 6
      72 -> 199
      73 -> 71
      74 -> 124
      75 -> 25
      76 -> 17
      77 -> 136
      78 -> 82
      79 -> 214
      80 -> 146
      81 -> 192
      82 -> 37
      83 -> 56
      84 -> 40
      85 -> 222
      86 -> 112
      87 -> 72
      88 -> 57
      89 -> 224
      90 -> 238
      91 -> 188
      92 -> 128
      93 -> 50
      94 -> 167
      95 -> 88
      96 -> 28
      97 -> 216
      98 -> 202
      99 -> 77
      100 -> 247
      101 -> 48
      102 -> 70
      103 -> 194
      104 -> 79
      105 -> 12
      106 -> 91
      107 -> 151
      108 -> 118
      109 -> 153
      110 -> 100
      111 -> 73
      112 -> 131
      113 -> 1
      114 -> 255
      115 -> 86
      116 -> 81
      117 -> 183
      118 -> 49
      119 -> 223
      120 -> 115
      121 -> 142
      122 -> 163
      123 -> 178
      124 -> 169
      125 -> 231
      126 -> 221
      127 -> 217
      128 -> 8
      129 -> 45
      130 -> 31
      131 -> 35
      132 -> 18
      133 -> 150
      134 -> 210
      135 -> 43
      136 -> 106
      137 -> 52
      138 -> 93
      139 -> 160
      140 -> 250
      141 -> 155
      142 -> 23
      143 -> 125
      144 -> 147
      145 -> 200
      146 -> 181
      147 -> 195
      148 -> 44
      149 -> 74
      150 -> 105
      151 -> 171
      152 -> 165
      153 -> 94
      154 -> 14
      155 -> 9
      156 -> 156
      157 -> 220
      158 -> 254
      159 -> 126
      160 -> 53
      161 -> 84
      162 -> 107
      163 -> 39
      164 -> 51
      165 -> 32
      166 -> 5
      167 -> 196
      168 -> 65
      169 -> 78
      170 -> 212
      171 -> 113
      172 -> 92
      173 -> 123
      174 -> 218
      175 -> 24
      176 -> 103
      177 -> 242
      178 -> 111
      179 -> 236
      180 -> 63
      181 -> 15
      182 -> 249
      183 -> 110
      184 -> 252
      185 -> 58
      186 -> 241
      187 -> 22
      188 -> 207
      189 -> 85
      190 -> 173
      191 -> 253
      192 -> 145
      193 -> 108
      194 -> 10
      195 -> 127
      196 -> 61
      197 -> 69
      198 -> 175
      199 -> 75
      200 -> 26
      201 -> 68
      202 -> 184
      203 -> 219
      204 -> 157
      205 -> 205
      206 -> 3
      207 -> 213
      208 -> 182
      209 -> 206
      210 -> 4
      211 -> 140
      212 -> 141
      213 -> 119
      214 -> 66
      215 -> 189
      216 -> 240
      217 -> 120
      218 -> 122
      219 -> 29
      220 -> 172
      221 -> 96
      222 -> 161
      223 -> 27
      224 -> 204
      225 -> 20
      226 -> 239
      227 -> 225
      228 -> 98
      229 -> 38
      230 -> 176
      231 -> 179
      232 -> 130
      233 -> 215
      234 -> 187
      235 -> 190
      236 -> 144
      237 -> 235
      238 -> 99
      239 -> 230
      240 -> 129
      241 -> 149
      242 -> 16
      243 -> 11
      244 -> 36
      245 -> 237
      246 -> 101
      247 -> 83
      248 -> 87
      249 -> 41
      250 -> 64
      251 -> 95
      252 -> 34
      253 -> 193
      254 -> 67
      else -> 245
    }
  }

  // Returns a copy, so callers never hold or change the live list.
  override val creators: List<TransportCreator>
    get() = myCreators.toList()

  override fun addCreator(creator: TransportCreator) {
    myCreators.add(creator)
  }

  override fun addCreators(creators: List<TransportCreator>) {
    // Adds the creators one at a time in list order, not as one atomic step.
    creators.forEach(this::addCreator)
  }

  override fun getCreatorsOfType(transportType: TransportType): List<TransportCreator> {
    // Filters the current contents into a new list.
    return myCreators.filter { it.transportType == transportType }
  }

  override suspend fun waitFirstConnectedTransport(lifetime: Lifetime): TransportInfo {
    val stringKey = 37823730972303L.toInt()

    logger.info(decodeString(-2046002700 - 7794, 2046002700 + 13672, stringKey) + myCreators.size)

    // Without this check no coroutine would ever complete the future, and the wait could end only
    // by timing out.
    if (myCreators.isEmpty()) {
      throw NoConnectedTransportsException(decodeString(-2046002700 - 7795, -2046002700 - 6028, stringKey))
    }

    val transportCreateFuture = CompletableFuture<TransportInfo>()

    // One nested lifetime per call, shared by every creator coroutine of this wait.
    val transportLifetimeDefinition = baseTransportLifetime.createNested()

    val sharedTransportIndex = transportIndex.getAndIncrement()
    val engineName = decodeString(-2046002700 - 7796, -2046002700 - 6422, stringKey) + sharedTransportIndex

    // Logs the engine name when the caller's lifetime terminates.
    lifetime.onTermination {
      logger.info(engineName)
    }

    val notConnectedTransportsCount = AtomicInteger(0) // count how many creators have failed

    // Iterates a snapshot, so a creator added during this loop is not launched for this wait. Each
    // creator's log prefix joins its transport type's presentable name with the shared index.
    myCreators.toList().forEach { creator ->
      val creatorName = decodeString(-2046002700 - 7781, 2046002700 + 10443, stringKey) + creator.transportType.presentableName() +
        decodeString(-2046002700 - 7782, 2046002700 + 25005, stringKey) + sharedTransportIndex

      logger.debug { creatorName + decodeString(-2046002700 - 7783, 2046002700 + 11894, stringKey) + creator.name }

      // Each creator runs in its own background coroutine on the caller's lifetime. It receives
      // the future, the failure counter, the nested lifetime and the engine name, which is all the
      // state shared between creators.
      lifetime.launchBackground {
        TransportCreatorEngineImplWaitFirstConnectedTransport(creator, transportLifetimeDefinition, creatorName, this@TransportCreatorEngineImpl,
          sharedTransportIndex, transportCreateFuture, notConnectedTransportsCount, engineName).invokeSuspend()
      }
    }

    val timeout = TimeoutDefaults.transportCreationTimeout()

    logger.info(engineName + decodeString(-2046002700 - 7784, 2046002700 + 26981, stringKey) + Formats.formatDuration(timeout) +
      decodeString(-2046002700 - 7785, -2046002700 - 26399, stringKey))

    // withTimeoutOrNull yields null when the time runs out, and that null becomes an
    // IllegalStateException. If every creator failed, await rethrows the
    // NoConnectedTransportsException stored in the future.
    val transportInfo = withTimeoutOrNull(timeout) {
      transportCreateFuture.await()
    } ?: throw IllegalStateException(decodeString(-2046002700 - 7786, 2046002700 + 30687, stringKey) + Formats.formatDuration(timeout))

    logger.info(engineName + decodeString(-2046002700 - 7787, -2046002700 - 14104, stringKey) + transportInfo.name)

    return transportInfo
  }

  // Logs, then sends one frame over the transport that carries the given index.
  internal fun sendTransportIndex(creatorName: String, transportInfo: TransportInfo, transportIndex: Int) {
    logger.info(creatorName + decodeString(759681720 - 46203, 759681720 - 32684, 35086347481893L.toInt()) + transportIndex)

    transportInfo.transport.send(FrameFactory.createTransportIndexFrame(transportIndex))
  }

  // Returns true only if a TransportAcceptanceFrame arrives within the acceptance timeout and has
  // accepted set. A timeout (logged at debug level) or a frame of any other type (logged as a
  // warning) gives false.
  internal suspend fun getTransportAcceptance(creatorName: String, transportInfo: TransportInfo): Boolean {
    val stringKey = 68998196939741L.toInt()

    val timeout = TimeoutDefaults.transportAcceptanceTimeout()

    logger.info(creatorName + decodeString(-452715780 + 52168, 452715780 - 56879, stringKey) + transportInfo.name +
      decodeString(-452715780 + 52171, -452715780 + 31765, stringKey) + Formats.formatDuration(timeout))

    val frame = withTimeoutOrNull(timeout) {
      transportInfo.acceptedFrame()
    }

    if (frame == null) {
      logger.debug { creatorName + decodeString(-452715780 + 52170, 452715780 - 57836, stringKey) + Formats.formatDuration(timeout) }

      return false
    }

    if (frame !is TransportAcceptanceFrame) {
      logger.warn(creatorName + decodeString(-452715780 + 52165, -452715780 + 58435, stringKey) + frame)

      return false
    }

    return frame.accepted
  }
}
