/*
 * Picks how a tool window, identified by its id, is extracted for a client project session.
 * getBackendToolWindowMode tries each source in turn: a registry override parsed by getForcedMode,
 * then an extractor found for the session, then a matching extension point, then the factory type,
 * and finally the built-in per-id rules in getDefaultMode. The tool window ids, registry keys and
 * bundle keys it compares against are kept as encoded entries that init unpacks into a table, and
 * decodeString decodes and caches them on first use. isSafeToolWindow and
 * getSupportedToolWindowsList read the same table.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorEP
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorMode
import com.intellij.ui.viewModel.extraction.ViewModelToolWindowFactory
import com.intellij.util.PlatformUtils
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.debugger.BackendDebuggerHost

object BackendToolWindowModeProvider {
  /**
   * Filled once by init and only read afterwards; each entry is still encoded and is turned into
   * plain text by decodeString.
   */
  private val encodedStrings: Array<String?>
  /**
   * Cache parallel to encodedStrings: a null slot means that entry has not been decoded yet.
   */
  private val decodedStrings: Array<String?>

  // Unpacks the two encoded blobs into the string table.
  init {
    // Both arrays have 25 slots, so every index that decodeString computes must fall in 0..24.
    val strings = arrayOfNulls<String>(25)
    var count = 0
    var blob = ""
    var blobLength = blob.length
    var chunkLength = 7
    var position = -1
    var salt = 120
    var lastBlob = false
    // Each blob is a run of chunks where every chunk after the first is preceded by one char
    // holding its length. The first chunk's length is the starting chunkLength, so position++
    // steps over the length char before each substring.
    while (true) {
      position++
      val chars = blob.substring(position, position + chunkLength).toCharArray()
      var charIndex = 0
      do {
        val mask = when (charIndex % 7) {
          0 -> 16
          1 -> 77
          2 -> 26
          3 -> 82
          4 -> 114
          5 -> 58
          else -> 9
        }
        // The key for a char depends on its place within the chunk: salt XOR one of seven masks
        // chosen by charIndex % 7, so the masks start over with each chunk.
        chars[charIndex] = (chars[charIndex].code xor (salt xor mask)).toChar()
        charIndex++
      } while (charIndex < chars.size)
      strings[count++] = String(chars).intern()
      position += chunkLength
      // While chars remain, the char right after this chunk is read as the next chunk's length and
      // the loop goes on.
      if (position < blobLength) {
        chunkLength = blob[position].code
        continue
      }
      // lastBlob allows exactly two blobs: after the first runs out, the second is read with its
      // own first-chunk length and salt, and the loop ends once the second runs out.
      if (lastBlob) break
      lastBlob = true
      blob = ""
      blobLength = blob.length
      chunkLength = '1'.code
      position = -1
      salt = 103
    }
    encodedStrings = strings
    decodedStrings = arrayOfNulls(25)
  }

  /**
   * The first source that gives a mode wins, so a registry override beats both extractors and the
   * built-in defaults.
   */
  fun getBackendToolWindowMode(id: String?, session: ClientProjectSession): ToolWindowExtractorMode {

    // A null id is DISABLE and skips every lookup.
    val mode = when {
      id == null -> ToolWindowExtractorMode.DISABLE
      else -> getForcedMode(id) ?: run {
        val extractor = findViewModelExtractor(id, session)
        if (extractor != null) {
          extractor.mode
        }
        else {
          val extractorEP = ToolWindowExtractorEP.EP_NAME.findFirstSafe { it.id == id }
          when {
            extractorEP != null -> extractorEP.mode
            // A tool window with no extractor or matching extension point, but built by a
            // ViewModelToolWindowFactory, is served per client.
            findToolWindowFactory(id) is ViewModelToolWindowFactory -> ToolWindowExtractorMode.PER_CLIENT
            else -> getDefaultMode(id, session)
          }
        }
      }
    }

    return when {
      // A controller session never gets a mode for which isUnsupported() holds; it gets DISABLE in
      // its place, and every other mode passes through unchanged.
      session.isController && mode!!.isUnsupported() -> ToolWindowExtractorMode.DISABLE
      else -> mode!!
    }
  }

  private fun getDefaultMode(id: String, session: ClientProjectSession): ToolWindowExtractorMode {
    val key = 111049205910L.toInt()
    when (id) {
      // These fixed ids are checked before the session is looked at, so they map to the same mode
      // for every session.
      decodeString(619961100 - 12557, 619961100 + 577, key),
      decodeString(619961100 - 12560, 619961100 - 3999, key),
      decodeString(619961100 - 12559, -619961100 - 4803, key),
      decodeString(619961100 - 12562, -619961100 - -20446, key),
      -> return ToolWindowExtractorMode.MIRROR

      decodeString(619961100 - 12561, -619961100 - -18647, key),
      -> return ToolWindowExtractorMode.FALLBACK

      decodeString(619961100 - 12564, 619961100 - 1981, key),
      -> return ToolWindowExtractorMode.DISABLE
    }

    val appSession = session.appSession
    // In a controller app session, each id not matched by an earlier check and other than the one
    // tested just before the final return is mapped to PROJECTOR_STEALING.
    if (appSession.isController) {
      if (id == decodeString(619961100 - 12563, -619961100 - -18129, key)) {
        return when {
          Registry.`is`(decodeString(619961100 - 12566, -619961100 - 8645, key)) -> ToolWindowExtractorMode.PROJECTOR_INSTANCING
          else -> ToolWindowExtractorMode.PER_CLIENT
        }
      }
      if (id == decodeString(619961100 - 12565, 619961100 - 3744, key) &&
          !Registry.`is`(decodeString(619961100 - 12568, -619961100 - -8173, key))) {
        return ToolWindowExtractorMode.MIRROR
      }
      if (id == decodeString(619961100 - 12567, 619961100 - 22599, key) &&
          !BackendDebuggerHost.useLuxDebugger(appSession)) {
        return ToolWindowExtractorMode.FALLBACK
      }
      if (id != decodeString(619961100 - 12570, -619961100 - -2434, key)) {
        return ToolWindowExtractorMode.PROJECTOR_STEALING
      }
      return when {
        Registry.`is`(decodeString(619961100 - 12569, -619961100 - -22374, key)) -> ToolWindowExtractorMode.PROJECTOR_INSTANCING
        else -> ToolWindowExtractorMode.FALLBACK
      }
    }

    if (id == decodeString(619961100 - 12572, 619961100 - 14307, key) &&
        Registry.`is`(decodeString(619961100 - 12571, 619961100 - 4755, key))) {
      return ToolWindowExtractorMode.MIRROR
    }
    return when (id) {
      decodeString(619961100 - 12574, -619961100 - 4436, key) -> ToolWindowExtractorMode.MIRROR
      decodeString(619961100 - 12573, 619961100 - 12856, key),
      decodeString(619961100 - 12576, 619961100 - 1831, key) -> ToolWindowExtractorMode.PER_CLIENT
      else -> ToolWindowExtractorMode.UNSUPPORTED
    }
  }

  /**
   * Returns true only for the two ids in the table; every other id, the empty string included,
   * returns false.
   */
  fun isSafeToolWindow(id: String): Boolean {
    val key = 89136405151589L.toInt()
    return when (id) {
      // toChar() on a negative Int wraps it into 0..65535 before .code, so (-29096).toChar().code
      // is 65536 - 29096 = 36440.
      decodeString(1346088900 + (-29096).toChar().code, 1346088900 + (-28829).toChar().code, key),
      decodeString(1346088900 + (-29099).toChar().code, -1346088900 - 32466, key) -> true
      else -> false
    }
  }

  private fun getForcedMode(id: String): ToolWindowExtractorMode? {
    val key = 90030285306193L.toInt()
    // Entries have the form id=MODE and are separated by ';'
    val mode = Registry.stringValue(decodeString(819187500 - 22272, -819187500 - -24094, key))
    // An unset or empty registry value means no override.
    if (mode.isEmpty()) return null
    for (idAndVal in mode.split(';')) {
      // limit = 2 splits only at the first '=', so an entry like "a=B=C" yields the mode name
      // "B=C", which valueOf then rejects.
      val idAndMode = idAndVal.split('=', limit = 2)
      if (idAndMode.size != 2) continue
      val toolWindowId = idAndMode[0].trim()
      val modeName = idAndMode[1].trim()
      // Entries are scanned in order, so when an id appears twice the first entry with a valid
      // mode name wins.
      if (id != toolWindowId) continue
      // For the entry "x = MIRROR", trimming gives id "x" and mode "MIRROR", and valueOf returns
      // ToolWindowExtractorMode.MIRROR. A mode name that does not exactly match a constant throws;
      // the warning is logged and the scan moves on to the next entry, so the method returns null
      // if nothing valid is found.
      try {
        return ToolWindowExtractorMode.valueOf(modeName)
      }
      catch (e: IllegalArgumentException) {
        Logger.getInstance(BackendToolWindowModeProvider::class.java).warn(e)
      }
    }

    return null
  }

  fun getSupportedToolWindowsList(): String {
    val key = 72734784939964L.toInt()
    return when {
      // CLion and AppCode get a different bundle message key from every other IDE.
      PlatformUtils.isCLion() || PlatformUtils.isAppCode() ->
        SplitBackendBundle.message(decodeString(486269700 - (-17343).toChar().code, -486269700 - -(-27271).toChar().code, key))
      else ->
        SplitBackendBundle.message(decodeString(486269700 - (-17352).toChar().code, 486269700 - (-19809).toChar().code, key))
    }
  }

  // Returns the table entry selected by the arguments, decoding it on first use.
  private fun decodeString(selector: Int, seed: Int, key: Int): String {
    // Only the low 16 bits of the XOR of selector, key and the constant are kept, and they are
    // used directly as the table index.
    val index = (selector xor key xor 0xffffc168.toInt()) and 0xffff
    // Each slot is decoded once; later calls return the cached string without touching
    // encodedStrings.
    if (decodedStrings[index] == null) {
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the entry's first char selects an offset from this fixed table; 255, the
      // only value the table does not list, falls to else and gives 119.
      val offset = when (chars[0].code and 0xff) {
        0 -> 83
        1 -> 78
        2 -> 197
        3 -> 102
        4 -> 245
        5 -> 22
        6 -> 62
        7 -> 63
        8 -> 150
        9 -> 231
        10 -> 214
        11 -> 54
        12 -> 170
        13 -> 26
        14 -> 193
        15 -> 121
        16 -> 124
        17 -> 10
        18 -> 158
        19 -> 191
        20 -> 85
        21 -> 98
        22 -> 105
        23 -> 204
        24 -> 101
        25 -> 89
        26 -> 65
        27 -> 141
        28 -> 108
        29 -> 139
        30 -> 173
        31 -> 200
        32 -> 7
        33 -> 110
        34 -> 220
        35 -> 42
        36 -> 206
        37 -> 247
        38 -> 71
        39 -> 70
        40 -> 129
        41 -> 181
        42 -> 123
        43 -> 167
        44 -> 37
        45 -> 130
        46 -> 201
        47 -> 254
        48 -> 138
        49 -> 154
        50 -> 208
        51 -> 69
        52 -> 160
        53 -> 128
        54 -> 251
        55 -> 134
        56 -> 90
        57 -> 60
        58 -> 233
        59 -> 216
        60 -> 113
        61 -> 103
        62 -> 2
        63 -> 1
        64 -> 229
        65 -> 35
        66 -> 213
        67 -> 146
        68 -> 109
        69 -> 57
        70 -> 50
        71 -> 4
        72 -> 196
        73 -> 166
        74 -> 117
        75 -> 56
        76 -> 30
        77 -> 244
        78 -> 217
        79 -> 58
        80 -> 248
        81 -> 175
        82 -> 246
        83 -> 215
        84 -> 41
        85 -> 249
        86 -> 66
        87 -> 8
        88 -> 11
        89 -> 15
        90 -> 188
        91 -> 212
        92 -> 159
        93 -> 207
        94 -> 64
        95 -> 31
        96 -> 224
        97 -> 40
        98 -> 93
        99 -> 168
        100 -> 81
        101 -> 133
        102 -> 199
        103 -> 13
        104 -> 223
        105 -> 192
        106 -> 235
        107 -> 238
        108 -> 242
        109 -> 172
        110 -> 48
        111 -> 152
        112 -> 205
        113 -> 164
        114 -> 156
        115 -> 153
        116 -> 51
        117 -> 187
        118 -> 6
        119 -> 163
        120 -> 96
        121 -> 236
        122 -> 180
        123 -> 86
        124 -> 87
        125 -> 72
        126 -> 84
        127 -> 221
        128 -> 143
        129 -> 135
        130 -> 226
        131 -> 127
        132 -> 211
        133 -> 3
        134 -> 132
        135 -> 67
        136 -> 73
        137 -> 131
        138 -> 76
        139 -> 145
        140 -> 161
        141 -> 59
        142 -> 240
        143 -> 114
        144 -> 252
        145 -> 253
        146 -> 68
        147 -> 33
        148 -> 61
        149 -> 106
        150 -> 80
        151 -> 147
        152 -> 255
        153 -> 52
        154 -> 144
        155 -> 107
        156 -> 17
        157 -> 28
        158 -> 125
        159 -> 122
        160 -> 24
        161 -> 5
        162 -> 165
        163 -> 120
        164 -> 189
        165 -> 126
        166 -> 232
        167 -> 218
        168 -> 116
        169 -> 228
        170 -> 182
        171 -> 171
        172 -> 53
        173 -> 82
        174 -> 202
        175 -> 155
        176 -> 112
        177 -> 234
        178 -> 0
        179 -> 177
        180 -> 77
        181 -> 227
        182 -> 142
        183 -> 157
        184 -> 198
        185 -> 210
        186 -> 186
        187 -> 118
        188 -> 29
        189 -> 115
        190 -> 94
        191 -> 34
        192 -> 25
        193 -> 92
        194 -> 95
        195 -> 237
        196 -> 79
        197 -> 21
        198 -> 49
        199 -> 46
        200 -> 100
        201 -> 75
        202 -> 190
        203 -> 43
        204 -> 243
        205 -> 250
        206 -> 111
        207 -> 209
        208 -> 20
        209 -> 137
        210 -> 18
        211 -> 194
        212 -> 148
        213 -> 219
        214 -> 149
        215 -> 74
        216 -> 184
        217 -> 176
        218 -> 162
        219 -> 179
        220 -> 91
        221 -> 174
        222 -> 44
        223 -> 140
        224 -> 9
        225 -> 36
        226 -> 97
        227 -> 230
        228 -> 39
        229 -> 32
        230 -> 88
        231 -> 27
        232 -> 136
        233 -> 222
        234 -> 16
        235 -> 45
        236 -> 239
        237 -> 47
        238 -> 203
        239 -> 151
        240 -> 19
        241 -> 104
        242 -> 14
        243 -> 225
        244 -> 169
        245 -> 99
        246 -> 185
        247 -> 38
        248 -> 23
        249 -> 55
        250 -> 12
        251 -> 183
        252 -> 178
        253 -> 195
        254 -> 241
        else -> 119
      }
      // The two starting masks come from seed XOR key: the low byte feeds even positions and the
      // next byte feeds odd ones.
      val mixed = seed xor key
      var evenMask = (mixed and 0xff) - offset
      // Subtracting the offset can go negative, so 256 is added to keep the mask in 0..255; a low
      // byte of 10 with offset 83 gives -73, then 183.
      if (evenMask < 0) {
        evenMask += 256
      }
      var oddMask = ((mixed and 0xffff) ushr 8) - offset
      if (oddMask < 0) {
        oddMask += 256
      }
      // Even and odd positions each carry their own running mask, so every char's key depends on
      // the chars decoded before it at positions of the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenMask).toChar()
          // After each char the mask is rotated right by 3 within 8 bits and XORed with the
          // decoded char; for example, a mask of 1 rotates to 32 before the XOR.
          evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddMask).toChar()
          oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning lets this result share one instance with equal strings elsewhere in the JVM.
      decodedStrings[index] = String(chars).intern()
    }
    return decodedStrings[index]!!
  }
}
