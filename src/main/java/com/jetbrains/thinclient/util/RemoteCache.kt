/*
 * Wraps a remote managed cache of byte-array keys and values, scoped to one project and identified
 * by a name with a suffix appended. Construction starts the remote cache's creation in the given
 * coroutine scope, and every read or write first waits for that to finish. Key and value
 * operations go straight to the shared `RemoteManagedCacheApi` instance. The companion object
 * builds a small string table when the class is initialised and decodes entries from it on demand;
 * one of them supplies the cache-name suffix.
 */
package com.jetbrains.thinclient.util

import com.intellij.openapi.project.Project
import com.intellij.platform.managed.cache.CacheId
import com.intellij.platform.managed.cache.RemoteManagedCacheApi
import com.intellij.platform.managed.cache.RemoteManagedCacheBuildParams
import com.intellij.platform.project.projectId
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow

/**
 * Managed cache backed by [RemoteManagedCacheApi]. The remote cache is created asynchronously on construction.
 */
class RemoteCache(
  cacheName: String,
  serDeVersion: Int,
  coroutineScope: CoroutineScope,
  project: Project
) : ManagedCache<ByteArray, ByteArray> {

  /**
   * Built during construction by calling `decryptString`, so the companion tables must already be
   * initialised. Every remote call passes this same id, which ties the name to the project through
   * `projectId()`.
   */
  private val cacheId = CacheId(
    cacheName + decryptString(-516153660 - -3325, -516153660 - -3674, 30407852320602L.toInt()),
    project.projectId()
  )

  /**
   * `async` begins right away in the caller's scope, so creation overlaps with whatever the caller
   * does next. The resulting flow of initial entries is kept for `entries`.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
    val remoteManagedCacheApi = RemoteManagedCacheApi.getInstance()
    remoteManagedCacheApi.createCacheAndProvideEntries(
      cacheId,
      RemoteManagedCacheBuildParams(serDeVersion)
    )
  }

  /**
   * `await` suspends until creation finishes, then returns the same flow on every call. If
   * creation failed, `await` rethrows that exception here.
   */
  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> = remoteContentDeferred.await()

  /**
   * `join` only waits for completion. Unlike `await`, it does not rethrow a creation failure, so
   * the operations below go ahead whether creation succeeded or not.
   */
  private suspend fun ensureReadyForWork() {
    // Ensure that we are loaded before continuing.
    remoteContentDeferred.join()
  }

  override suspend fun put(
    key: ByteArray, value: ByteArray) {
    // Waiting first means no put is sent for a cache id that the remote side has not created yet.
    ensureReadyForWork()
    val api = RemoteManagedCacheApi.getInstance()
    api.put(cacheId, key, value)
  }

  override suspend fun get(key: ByteArray): ByteArray? {
    // Returns null when the remote API returns null for this key.
    ensureReadyForWork()
    val api = RemoteManagedCacheApi.getInstance()
    return api.get(cacheId, key)
  }

  override suspend fun remove(key: ByteArray) {
    ensureReadyForWork()
    val api = RemoteManagedCacheApi.getInstance()
    // Removal is expressed as a put with a null value, so the remote side treats a null value as
    // deletion of the key.
    api.put(cacheId, key, null)
  }

  companion object {

    /**
     * Computed once when the class is initialised. Each part is read as a chain of segments: the
     * first segment's length is fixed per part, and each later length is read from the char just
     * after the previous segment. Every char of a segment is XORed with a value from a seven-step
     * cycle mixed with the part's key.
     */
    private val encryptedStrings: Array<String?> = run {
      // Six slots, matching `decryptedStrings`. Slots are filled in order across all parts through
      // one shared counter.
      val decryptedStringCount = 6
      val encryptedStrings = arrayOfNulls<String>(decryptedStringCount)

      // Each part holds strings prefixed by their length; the length of the first string and the key are fixed per part.
      val encryptedStringsInPart = arrayOf(
        "",
        ""
      )
      val firstStringLengthInPart = intArrayOf(9, 47)
      val keyInPart = intArrayOf(18, 62)

      var encryptedStringsInPartCount = 0
      for (part in encryptedStringsInPart.indices) {
        val partString = encryptedStringsInPart[part]
        val partLength = partString.length
        var stringLengthInPart = firstStringLengthInPart[part]
        val keyPart = keyInPart[part]
        var encryptedStringsIndex = -1

        // The index starts at -1 and is incremented before each substring. For a first length of
        // 9, the first segment covers chars 0 to 8, and the index then lands on char 9, which
        // holds the next length. The next increment moves the start to char 10.
        while (true) {
          encryptedStringsIndex++
          val encryptedString = partString.substring(encryptedStringsIndex, encryptedStringsIndex + stringLengthInPart)
          val decryptedChars = encryptedString.toCharArray()

          for (index in decryptedChars.indices) {
            // The cycle restarts at every segment, because `index` counts from 0 within the
            // segment, not within the part.
            var keyPart2 = when (index % 7) {
              0 -> 116
              1 -> 63
              2 -> 48
              3 -> 18
              4 -> 20
              5 -> 116
              else -> 11
            }
            keyPart2 = keyPart2 xor keyPart
            val c = decryptedChars[index]
            decryptedChars[index] = (c.code xor keyPart2).toChar()
          }
          encryptedStrings[encryptedStringsInPartCount++] = String(decryptedChars).intern()
          encryptedStringsIndex += stringLengthInPart
          // The loop ends once the position of the next length char reaches the end of the part.
          if (encryptedStringsIndex < partLength) {
            stringLengthInPart = partString[encryptedStringsIndex].code
          } else {
            break
          }
        }
      }
      encryptedStrings
    }

    /**
     * Lazily filled copies of decoded strings, indexed the same way as `encryptedStrings`.
     */
    private val decryptedStrings = arrayOfNulls<String>(6)

    /**
     * Only the low 8 bits of the char choose the case, so cases 0 to 254 plus `else` cover every
     * possible input.
     */
    private fun firstKey(c: Char): Int {
      return when (c.code and 0xff) {
        0 -> 227
        1 -> 64
        2 -> 135
        3 -> 122
        4 -> 208
        5 -> 115
        6 -> 8
        7 -> 206
        8 -> 172
        9 -> 174
        10 -> 249
        11 -> 71
        12 -> 251
        13 -> 56
        14 -> 62
        15 -> 41
        16 -> 101
        17 -> 179
        18 -> 198
        19 -> 44
        20 -> 120
        21 -> 240
        22 -> 231
        23 -> 211
        24 -> 203
        25 -> 140
        26 -> 114
        27 -> 245
        28 -> 250
        29 -> 1
        30 -> 221
        31 -> 14
        32 -> 202
        33 -> 145
        34 -> 19
        35 -> 112
        36 -> 131
        37 -> 150
        38 -> 201
        39 -> 80
        40 -> 104
        41 -> 53
        42 -> 242
        43 -> 116
        44 -> 184
        45 -> 26
        46 -> 223
        47 -> 220
        48 -> 219
        49 -> 234
        50 -> 58
        51 -> 192
        52 -> 63
        53 -> 212
        54 -> 81
        55 -> 193
        56 -> 214
        57 -> 194
        58 -> 42
        59 -> 34
        60 -> 49
        61 -> 148
        62 -> 229
        63 -> 107
        64 -> 139
        65 -> 124
        66 -> 217
        67 -> 210
        68 -> 60
        69 -> 149
        70 -> 22
        71 -> 182
        72 -> 207
        73 -> 110
        74 -> 157
        75 -> 127
        76 -> 2
        77 -> 151
        78 -> 119
        79 -> 66
        80 -> 232
        81 -> 126
        82 -> 187
        83 -> 156
        84 -> 178
        85 -> 20
        86 -> 142
        87 -> 161
        88 -> 236
        89 -> 67
        90 -> 181
        91 -> 15
        92 -> 215
        93 -> 128
        94 -> 10
        95 -> 30
        96 -> 36
        97 -> 159
        98 -> 167
        99 -> 70
        100 -> 106
        101 -> 125
        102 -> 189
        103 -> 89
        104 -> 88
        105 -> 61
        106 -> 200
        107 -> 168
        108 -> 51
        109 -> 55
        110 -> 235
        111 -> 190
        112 -> 170
        113 -> 3
        114 -> 144
        115 -> 59
        116 -> 91
        117 -> 21
        118 -> 154
        119 -> 137
        120 -> 27
        121 -> 239
        122 -> 32
        123 -> 158
        124 -> 90
        125 -> 35
        126 -> 87
        127 -> 45
        128 -> 9
        129 -> 225
        130 -> 163
        131 -> 241
        132 -> 228
        133 -> 65
        134 -> 82
        135 -> 76
        136 -> 252
        137 -> 173
        138 -> 7
        139 -> 18
        140 -> 37
        141 -> 31
        142 -> 109
        143 -> 218
        144 -> 24
        145 -> 6
        146 -> 180
        147 -> 216
        148 -> 33
        149 -> 213
        150 -> 209
        151 -> 46
        152 -> 93
        153 -> 99
        154 -> 92
        155 -> 244
        156 -> 147
        157 -> 102
        158 -> 74
        159 -> 12
        160 -> 40
        161 -> 133
        162 -> 39
        163 -> 185
        164 -> 155
        165 -> 17
        166 -> 226
        167 -> 160
        168 -> 243
        169 -> 191
        170 -> 0
        171 -> 77
        172 -> 238
        173 -> 50
        174 -> 54
        175 -> 177
        176 -> 138
        177 -> 165
        178 -> 48
        179 -> 246
        180 -> 121
        181 -> 95
        182 -> 103
        183 -> 153
        184 -> 199
        185 -> 171
        186 -> 188
        187 -> 183
        188 -> 248
        189 -> 176
        190 -> 86
        191 -> 169
        192 -> 254
        193 -> 196
        194 -> 253
        195 -> 175
        196 -> 123
        197 -> 117
        198 -> 72
        199 -> 16
        200 -> 132
        201 -> 255
        202 -> 97
        203 -> 233
        204 -> 204
        205 -> 4
        206 -> 205
        207 -> 136
        208 -> 164
        209 -> 143
        210 -> 100
        211 -> 23
        212 -> 38
        213 -> 224
        214 -> 68
        215 -> 134
        216 -> 85
        217 -> 146
        218 -> 94
        219 -> 5
        220 -> 111
        221 -> 73
        222 -> 84
        223 -> 113
        224 -> 43
        225 -> 195
        226 -> 25
        227 -> 166
        228 -> 98
        229 -> 162
        230 -> 52
        231 -> 105
        232 -> 222
        233 -> 152
        234 -> 13
        235 -> 96
        236 -> 141
        237 -> 69
        238 -> 28
        239 -> 83
        240 -> 108
        241 -> 197
        242 -> 237
        243 -> 47
        244 -> 75
        245 -> 186
        246 -> 118
        247 -> 130
        248 -> 78
        249 -> 247
        250 -> 230
        251 -> 57
        252 -> 29
        253 -> 11
        254 -> 79
        else -> 129
      }
    }


    private fun decryptString(indexKey: Int, charKey: Int, classKey: Int): String {
      // Three XORs and a mask to 16 bits turn the first argument into a slot number. The arguments
      // must be chosen so that this lands in 0 to 5.
      val index = (indexKey xor classKey xor 19608) and 0xffff
      // No lock is needed here. Consequent invocations in different threads result in the same value of
      // decrypted[index] after its assignment, so we don't care if it is set multiple times at some moment.
      if (decryptedStrings[index] == null) {
        val encryptedChars: CharArray = encryptedStrings[index]!!.toCharArray()
        val k1 = firstKey(encryptedChars[0])
        val keyPart = charKey xor classKey
        // `key1` comes from the low byte and `key2` from the next byte, since infix calls group
        // from the left: `(keyPart and 0xffff) ushr 8`. Both subtract the first char's table value
        // and wrap into 0..255. For example, a byte of 10 with a table value of 200 gives 10 - 200
        // + 256 = 66.
        var key1 = (keyPart and 0xff) - k1
        if (key1 < 0) key1 += 256
        var key2 = (keyPart and 0xffff ushr 8) - k1
        if (key2 < 0) key2 += 256
        // Even and odd positions run separate key chains. After each char, the key is rotated
        // (shifted left by 5 and ORed with itself shifted right by 3), XORed with the char just
        // decoded, and masked to 8 bits. For a key of 66, that gives 2112 or 8 = 2120 before the
        // XOR and mask. Each key therefore depends on every earlier decoded char of the same
        // parity.
        for (i in encryptedChars.indices) {
          if (i % 2 == 0) {
            var c = encryptedChars[i]
            encryptedChars[i] = (c.code xor key1).toChar()
            key1 = key1 shl 5 or (key1 ushr 3)
            c = encryptedChars[i]
            key1 = (key1 xor c.code) and 0xff
          } else {
            var c = encryptedChars[i]
            encryptedChars[i] = (c.code xor key2).toChar()
            key2 = key2 shl 5 or (key2 ushr 3)
            c = encryptedChars[i]
            key2 = (key2 xor c.code) and 0xff
          }
        }
        // Interned and stored, so later calls for the same slot skip decoding and return this
        // instance.
        decryptedStrings[index] = String(encryptedChars).intern()
      }
      return decryptedStrings[index]!!
    }

  }
}
