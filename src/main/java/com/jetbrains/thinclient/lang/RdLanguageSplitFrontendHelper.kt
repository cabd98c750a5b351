/*
 * Merges the backend's and the frontend's module descriptions for a language plugin into one
 * ModulesInfo. The backend half comes over RPC, and the frontend half is collected locally from
 * the plugin descriptor. Each module name is marked COMMON, BE or FE depending on which sides
 * report it, and its extensions are rebuilt with a callable flag for that type. The lists of
 * missing mandatory extensions from both sides are also merged. A small table of encoded strings
 * is built once when the object is initialised, and decode turns entries into text on first use
 * and caches them.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  // Encrypted string table and the lazily decoded strings
  private val encoded: Array<String?>
  /**
   * Decoded strings indexed by the same slot as encoded, filled lazily by decode; both arrays hold
   * three entries.
   */
  private val cache: Array<String?>

  /**
   * Splits data into chunks. The first chunk is 8 characters long, and each later chunk's length
   * is read from the single character just before it. Every character is XORed with 49 combined
   * with one of seven values picked by its position modulo 7.
   */
  init {
    val parts = arrayOfNulls<String>(3)
    var count = 0
    val data = ""
    val length = data.length
    var chunkLength = 8
    var index = -1
    while (true) {
      index++
      val chunk = data.substring(index, index + chunkLength).toCharArray()
      var pos = 0
      // For chunks longer than one character, the first pass only sets the flag, so the loop still
      // transforms each character exactly once.
      var transformNext = chunk.size <= 1
      while (true) {
        if (transformNext) {
          chunk[pos] = (chunk[pos].code xor (49 xor when (pos % 7) {
            0 -> 127
            1 -> 45
            2 -> 98
            3 -> 104
            4 -> 13
            5 -> 126
            else -> 13
          })).toChar()
          pos++
        }
        if (chunk.size <= pos) break
        transformNext = true
      }
      // parts has three slots, so the table holds three entries; interning makes equal strings
      // share one instance.
      parts[count++] = String(chunk).intern()
      // This moves index onto the length character of the next chunk; the index++ at the top of
      // the loop then skips over it.
      index += chunkLength
      // each following chunk is preceded by its length
      if (index < length) chunkLength = data[index].code else break
    }
    encoded = parts
    cache = arrayOfNulls(3)
  }

  /**
   * Suspends while the backend's module info is fetched through RdLanguageSplitRpc, then combines
   * it with the frontend info built by an FE-typed RdLanguageSplitHelper.
   */
  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor,
                                    backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
    // Only the low 32 bits of this value are used, via toInt, as the key passed to decode.
    val stringKey = 55478965780450L
    val rd = RdLanguageSplitRpc.getInstance()
    val backendModulesInfo = rd.getModulesInfo(backendPluginId)
    val helper = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE)
    val frontendModulesInfo = helper.collectModulesInfo(frontendPluginDescriptor)
    val res: MutableList<RdLanguageSplitHelper.Companion.ModuleInfo> = ArrayList()
    val eps: MutableList<RdLanguageSplitHelper.Companion.ExtensionInfo> = ArrayList()
    // associateBy keeps the last module when a name repeats on one side.
    val beModules = backendModulesInfo.modules.associateBy(RdLanguageSplitHelper.Companion.ModuleInfo::moduleName)
    val feModules = frontendModulesInfo.modules.associateBy(RdLanguageSplitHelper.Companion.ModuleInfo::moduleName)
    // The key-set union visits backend names first, then names known only to the frontend.
    for (moduleName in beModules.keys + feModules.keys) {
      val moduleType: RdLanguageSplitHelper.Companion.ModuleType
      // A name reported by both sides becomes COMMON, by the backend only BE, by the frontend only
      // FE; the error message is two decoded strings around the name.
      moduleType = if ((moduleName in beModules && moduleName in feModules)) RdLanguageSplitHelper.Companion.ModuleType.COMMON
      else if ((moduleName in beModules)) RdLanguageSplitHelper.Companion.ModuleType.BE
      else if ((moduleName in feModules)) RdLanguageSplitHelper.Companion.ModuleType.FE
      else error(decode(-873232441, 873228623, stringKey.toInt()) + moduleName + decode(-873232444, -873215521, stringKey.toInt()))
      // For COMMON modules the backend's entry wins, so their extension list comes from the
      // backend side.
      val epInfo = beModules[moduleName] ?: feModules[moduleName]
      val overridenEps: MutableList<RdLanguageSplitHelper.Companion.ExtensionInfo> = ArrayList()
      for (it in epInfo!!.extensions) {
        val whereItRuns = it.whereItRuns
        // For example, an extension whose allowed types are BE and COMMON is callable in a COMMON
        // module but not in an FE one.
        val epIsCallable = it.whereItRuns.allowedTypes.contains(moduleType)
        // Everything except the callable flag is copied from the source extension unchanged.
        overridenEps.add(RdLanguageSplitHelper.Companion.ExtensionInfo(it.epName, whereItRuns, epIsCallable, it.severity, it.implementationList))
      }
      res.add(RdLanguageSplitHelper.Companion.ModuleInfo(epInfo.moduleName, moduleType, overridenEps))
    }
    val beEps = backendModulesInfo.missingMandatoryExtensions.associateBy(RdLanguageSplitHelper.Companion.ExtensionInfo::epName)
    val feEps = frontendModulesInfo.missingMandatoryExtensions.associateBy(RdLanguageSplitHelper.Companion.ExtensionInfo::epName)
    for (extensionName in beEps.keys + feEps.keys) {
      val epInfo = beEps[extensionName] ?: feEps[extensionName]
      // Non-COMMON extensions are kept if either side lacks them, but a COMMON one is kept only
      // when both sides report it missing. For instance, a COMMON extension missing only on the
      // frontend is dropped.
      if (epInfo!!.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON || (extensionName in beEps && extensionName in feEps)) {
        eps.add(epInfo)
      }
    }
    return RdLanguageSplitHelper.Companion.ModulesInfo(res, eps)
  }

  /**
   * Picks the table slot from the low 16 bits of id xor key xor a fixed mask, decodes that entry
   * once, and returns the cached string afterwards.
   */
  private fun decode(id: Int, seed: Int, key: Int): String {
    val slot = (id xor key xor 0xffffb827.toInt()) and 0xffff
    if (cache[slot] == null) {
      val chars = encoded[slot]!!.toCharArray()
      // A fixed 256-entry table maps the low byte of the entry's first character to a shift
      // between 0 and 255.
      val shift = when (chars[0].code and 0xff) {
        0 -> 168
        1 -> 24
        2 -> 95
        3 -> 159
        4 -> 52
        5 -> 64
        6 -> 145
        7 -> 255
        8 -> 12
        9 -> 182
        10 -> 245
        11 -> 4
        12 -> 153
        13 -> 40
        14 -> 217
        15 -> 61
        16 -> 10
        17 -> 205
        18 -> 123
        19 -> 223
        20 -> 125
        21 -> 20
        22 -> 247
        23 -> 130
        24 -> 173
        25 -> 16
        26 -> 161
        27 -> 49
        28 -> 151
        29 -> 37
        30 -> 79
        31 -> 212
        32 -> 44
        33 -> 113
        34 -> 169
        35 -> 131
        36 -> 251
        37 -> 56
        38 -> 87
        39 -> 227
        40 -> 70
        41 -> 225
        42 -> 179
        43 -> 63
        44 -> 220
        45 -> 22
        46 -> 248
        47 -> 221
        48 -> 236
        49 -> 73
        50 -> 128
        51 -> 203
        52 -> 47
        53 -> 181
        54 -> 163
        55 -> 55
        56 -> 54
        57 -> 231
        58 -> 219
        59 -> 18
        60 -> 210
        61 -> 132
        62 -> 41
        63 -> 165
        64 -> 202
        65 -> 139
        66 -> 3
        67 -> 171
        68 -> 207
        69 -> 46
        70 -> 143
        71 -> 48
        72 -> 35
        73 -> 218
        74 -> 106
        75 -> 38
        76 -> 172
        77 -> 242
        78 -> 243
        79 -> 234
        80 -> 116
        81 -> 39
        82 -> 149
        83 -> 84
        84 -> 183
        85 -> 114
        86 -> 19
        87 -> 164
        88 -> 195
        89 -> 102
        90 -> 215
        91 -> 235
        92 -> 109
        93 -> 15
        94 -> 96
        95 -> 162
        96 -> 13
        97 -> 226
        98 -> 155
        99 -> 141
        100 -> 108
        101 -> 21
        102 -> 208
        103 -> 1
        104 -> 43
        105 -> 213
        106 -> 233
        107 -> 107
        108 -> 86
        109 -> 80
        110 -> 23
        111 -> 136
        112 -> 118
        113 -> 51
        114 -> 121
        115 -> 252
        116 -> 97
        117 -> 53
        118 -> 99
        119 -> 112
        120 -> 175
        121 -> 127
        122 -> 170
        123 -> 67
        124 -> 176
        125 -> 180
        126 -> 157
        127 -> 193
        128 -> 30
        129 -> 77
        130 -> 11
        131 -> 166
        132 -> 122
        133 -> 69
        134 -> 197
        135 -> 83
        136 -> 0
        137 -> 186
        138 -> 78
        139 -> 36
        140 -> 174
        141 -> 239
        142 -> 7
        143 -> 34
        144 -> 68
        145 -> 134
        146 -> 138
        147 -> 246
        148 -> 82
        149 -> 160
        150 -> 75
        151 -> 237
        152 -> 177
        153 -> 196
        154 -> 6
        155 -> 241
        156 -> 115
        157 -> 111
        158 -> 85
        159 -> 93
        160 -> 8
        161 -> 200
        162 -> 50
        163 -> 28
        164 -> 204
        165 -> 240
        166 -> 9
        167 -> 129
        168 -> 5
        169 -> 104
        170 -> 17
        171 -> 101
        172 -> 211
        173 -> 216
        174 -> 65
        175 -> 209
        176 -> 117
        177 -> 32
        178 -> 178
        179 -> 66
        180 -> 144
        181 -> 190
        182 -> 206
        183 -> 147
        184 -> 133
        185 -> 184
        186 -> 199
        187 -> 254
        188 -> 154
        189 -> 27
        190 -> 94
        191 -> 167
        192 -> 148
        193 -> 74
        194 -> 98
        195 -> 105
        196 -> 228
        197 -> 238
        198 -> 26
        199 -> 71
        200 -> 194
        201 -> 42
        202 -> 244
        203 -> 250
        204 -> 232
        205 -> 31
        206 -> 59
        207 -> 189
        208 -> 229
        209 -> 152
        210 -> 135
        211 -> 29
        212 -> 25
        213 -> 224
        214 -> 191
        215 -> 81
        216 -> 100
        217 -> 230
        218 -> 120
        219 -> 92
        220 -> 253
        221 -> 142
        222 -> 33
        223 -> 14
        224 -> 88
        225 -> 187
        226 -> 192
        227 -> 146
        228 -> 201
        229 -> 60
        230 -> 72
        231 -> 91
        232 -> 2
        233 -> 185
        234 -> 188
        235 -> 103
        236 -> 156
        237 -> 45
        238 -> 249
        239 -> 62
        240 -> 57
        241 -> 110
        242 -> 76
        243 -> 140
        244 -> 58
        245 -> 90
        246 -> 214
        247 -> 137
        248 -> 222
        249 -> 198
        250 -> 150
        251 -> 89
        252 -> 119
        253 -> 126
        254 -> 124
        else -> 158
      }
      // The low byte of seed xor key gives the starting key for even positions, and the next byte
      // gives the one for odd positions. The shift is subtracted from each.
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      // Wraps a negative result back into 0..255; for example, 10 minus 20 becomes 246.
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys. After each character, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded character, so characters must be
      // decoded in order.
      for (pos in chars.indices) {
        val c = chars[pos]
        if (pos % 2 == 0) {
          chars[pos] = (c.code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
        } else {
          chars[pos] = (c.code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
        }
      }
      // Stored interned so that later calls for the same slot return the same instance without
      // decoding again.
      cache[slot] = String(chars).intern()
    }
    return cache[slot]!!
  }
}
