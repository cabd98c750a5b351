/*
 * Holds the render state of one list cell: four flags, a highlighting switch and a row and column
 * position. equals and hashCode compare and combine exactly those seven values. toString builds
 * its text by placing the values between seven text fragments. Those fragments come from a string
 * table in the companion. The table is unpacked once when the class initializes, then each entry
 * is decoded on its first request and cached. The companion also keeps one shared LifetimedService
 * array that is set and read through the two r overloads.
 */
package com.jetbrains.rd.ui.bindable.views.listControl

import com.jetbrains.rd.platform.util.idea.LifetimedService

/**
 * Row and column default to -1 when the caller omits them, and applyHighlighting defaults to
 * false. The explicit equals and hashCode below use the same seven constructor properties that a
 * data class would use.
 */
data class RdCellSettings(val isEnabled: Boolean, val isSelected: Boolean, val hasFocus: Boolean, val isEditor: Boolean,
                          val applyHighlighting: Boolean = false, val row: Int = -1, val column: Int = -1) {
    companion object {
        /**
         * This is a single static slot shared by every instance. It stays null until the r setter
         * stores an array.
         */
        private var services: Array<LifetimedService>? = null
        /**
         * These are the seven entries produced by init, still in their per-entry encoded form.
         * decode reads them by index.
         */
        private val packedStrings: Array<String?>
        /**
         * This is parallel to packedStrings and holds each decoded entry after its first decode. A
         * null slot means that entry has not been requested yet.
         */
        private val stringCache: Array<String?>

        init {
            // Unpacks two blocks of length-prefixed chunks, each chunk xor-masked with its block key
            val unpacked = arrayOfNulls<String>(7)
            var count = 0
            val blocks = arrayOf("", "")
            // This holds the length of the first chunk in each block. The lengths of later chunks
            // are read from the packed text itself.
            val firstLengths = intArrayOf(25, 6)
            // Each block's key is combined with the position mask, so the same position decodes
            // differently in the two blocks.
            val blockKeys = intArrayOf(74, 39)
            for (block in blocks.indices) {
                val packed = blocks[block]
                var chunkLength = firstLengths[block]
                var pos = 0
                while (true) {
                    // This copies the current chunk so that it can be unmasked in place before
                    // becoming a string.
                    val chars = packed.substring(pos, pos + chunkLength).toCharArray()
                    for (j in chars.indices) {
                        // The mask cycles with period seven over the chunk positions. For example,
                        // j = 8 gives 8 % 7 = 1, so block 0 applies 74 xor 65 = 11 to that
                        // character.
                        val mask = when (j % 7) {
                            0 -> 38
                            1 -> 65
                            2 -> 85
                            3 -> 27
                            4 -> 108
                            5 -> 7
                            else -> 40
                        }
                        chars[j] = (chars[j].code xor (blockKeys[block] xor mask)).toChar()
                    }
                    // Interning makes equal entries share one String instance.
                    unpacked[count++] = String(chars).intern()
                    pos += chunkLength
                    // Reaching the end of the packed text right after a chunk ends that block.
                    // Otherwise the next character is a length prefix, not data.
                    if (pos >= packed.length) {
                        break
                    }
                    // The character after a chunk gives the next chunk's length, and pos then
                    // skips past that prefix. For example, a first chunk of 25 puts the prefix at
                    // index 25, and the next chunk starts at 26.
                    chunkLength = packed[pos].code
                    pos++
                }
            }
            packedStrings = unpacked
            stringCache = arrayOfNulls(7)
        }

        /**
         * This replaces the shared array for all callers and accepts null. A later call overwrites
         * the stored value, with no merging.
         */
        @JvmStatic
        fun r(r: Array<LifetimedService>?) {
            services = r
        }

        /**
         * This returns whatever the setter last stored, or null if it was never called.
         */
        @JvmStatic
        fun r(): Array<LifetimedService>? {
            return services
        }

        private fun passThrough(e: RuntimeException): RuntimeException {
            return e
        }

        // Decodes and caches the string table entry selected by the given keys
        private fun decode(id: Int, key: Int, mask: Int): String {
            // The id and mask are folded with a constant and cut to 16 bits to get a slot number.
            // The result must fall in 0..6, otherwise the array access below throws.
            val index = (id xor mask xor 0xeb6) and 0xffff
            // Decoding happens only once per slot, and every later call returns the cached string.
            if (stringCache[index] == null) {
                val cs = packedStrings[index]!!.toCharArray()
                val seed: Int
                // The low 8 bits of the entry's first character select a seed from a fixed 256-way
                // table. The first character is also decoded along with the rest.
                when (cs[0].toInt() and 255) {
                    0 -> seed = 52
                    1 -> seed = 204
                    2 -> seed = 146
                    3 -> seed = 157
                    4 -> seed = 195
                    5 -> seed = 57
                    6 -> seed = 224
                    7 -> seed = 53
                    8 -> seed = 232
                    9 -> seed = 228
                    10 -> seed = 132
                    11 -> seed = 155
                    12 -> seed = 222
                    13 -> seed = 103
                    14 -> seed = 90
                    15 -> seed = 81
                    16 -> seed = 108
                    17 -> seed = 149
                    18 -> seed = 183
                    19 -> seed = 207
                    20 -> seed = 20
                    21 -> seed = 151
                    22 -> seed = 189
                    23 -> seed = 123
                    24 -> seed = 91
                    25 -> seed = 197
                    26 -> seed = 55
                    27 -> seed = 29
                    28 -> seed = 7
                    29 -> seed = 187
                    30 -> seed = 190
                    31 -> seed = 33
                    32 -> seed = 168
                    33 -> seed = 30
                    34 -> seed = 134
                    35 -> seed = 210
                    36 -> seed = 83
                    37 -> seed = 203
                    38 -> seed = 87
                    39 -> seed = 65
                    40 -> seed = 98
                    41 -> seed = 138
                    42 -> seed = 246
                    43 -> seed = 77
                    44 -> seed = 238
                    45 -> seed = 49
                    46 -> seed = 245
                    47 -> seed = 243
                    48 -> seed = 167
                    49 -> seed = 239
                    50 -> seed = 255
                    51 -> seed = 229
                    52 -> seed = 248
                    53 -> seed = 175
                    54 -> seed = 35
                    55 -> seed = 179
                    56 -> seed = 214
                    57 -> seed = 58
                    58 -> seed = 112
                    59 -> seed = 143
                    60 -> seed = 250
                    61 -> seed = 115
                    62 -> seed = 66
                    63 -> seed = 129
                    64 -> seed = 4
                    65 -> seed = 215
                    66 -> seed = 205
                    67 -> seed = 17
                    68 -> seed = 145
                    69 -> seed = 107
                    70 -> seed = 67
                    71 -> seed = 37
                    72 -> seed = 172
                    73 -> seed = 165
                    74 -> seed = 235
                    75 -> seed = 74
                    76 -> seed = 140
                    77 -> seed = 181
                    78 -> seed = 28
                    79 -> seed = 209
                    80 -> seed = 241
                    81 -> seed = 236
                    82 -> seed = 166
                    83 -> seed = 12
                    84 -> seed = 252
                    85 -> seed = 247
                    86 -> seed = 34
                    87 -> seed = 135
                    88 -> seed = 186
                    89 -> seed = 89
                    90 -> seed = 100
                    91 -> seed = 43
                    92 -> seed = 62
                    93 -> seed = 234
                    94 -> seed = 201
                    95 -> seed = 73
                    96 -> seed = 24
                    97 -> seed = 70
                    98 -> seed = 185
                    99 -> seed = 0
                    100 -> seed = 88
                    101 -> seed = 78
                    102 -> seed = 85
                    103 -> seed = 51
                    104 -> seed = 217
                    105 -> seed = 133
                    106 -> seed = 244
                    107 -> seed = 45
                    108 -> seed = 208
                    109 -> seed = 122
                    110 -> seed = 102
                    111 -> seed = 16
                    112 -> seed = 8
                    113 -> seed = 13
                    114 -> seed = 237
                    115 -> seed = 125
                    116 -> seed = 219
                    117 -> seed = 119
                    118 -> seed = 128
                    119 -> seed = 153
                    120 -> seed = 68
                    121 -> seed = 182
                    122 -> seed = 18
                    123 -> seed = 1
                    124 -> seed = 38
                    125 -> seed = 92
                    126 -> seed = 164
                    127 -> seed = 233
                    128 -> seed = 95
                    129 -> seed = 202
                    130 -> seed = 161
                    131 -> seed = 61
                    132 -> seed = 59
                    133 -> seed = 141
                    134 -> seed = 192
                    135 -> seed = 10
                    136 -> seed = 124
                    137 -> seed = 48
                    138 -> seed = 75
                    139 -> seed = 136
                    140 -> seed = 193
                    141 -> seed = 46
                    142 -> seed = 188
                    143 -> seed = 41
                    144 -> seed = 242
                    145 -> seed = 6
                    146 -> seed = 54
                    147 -> seed = 121
                    148 -> seed = 170
                    149 -> seed = 177
                    150 -> seed = 110
                    151 -> seed = 230
                    152 -> seed = 131
                    153 -> seed = 63
                    154 -> seed = 76
                    155 -> seed = 86
                    156 -> seed = 162
                    157 -> seed = 173
                    158 -> seed = 139
                    159 -> seed = 198
                    160 -> seed = 3
                    161 -> seed = 220
                    162 -> seed = 31
                    163 -> seed = 93
                    164 -> seed = 72
                    165 -> seed = 96
                    166 -> seed = 94
                    167 -> seed = 254
                    168 -> seed = 84
                    169 -> seed = 69
                    170 -> seed = 27
                    171 -> seed = 113
                    172 -> seed = 2
                    173 -> seed = 126
                    174 -> seed = 56
                    175 -> seed = 82
                    176 -> seed = 21
                    177 -> seed = 50
                    178 -> seed = 212
                    179 -> seed = 154
                    180 -> seed = 196
                    181 -> seed = 225
                    182 -> seed = 159
                    183 -> seed = 191
                    184 -> seed = 163
                    185 -> seed = 160
                    186 -> seed = 249
                    187 -> seed = 158
                    188 -> seed = 111
                    189 -> seed = 211
                    190 -> seed = 231
                    191 -> seed = 71
                    192 -> seed = 60
                    193 -> seed = 127
                    194 -> seed = 36
                    195 -> seed = 79
                    196 -> seed = 40
                    197 -> seed = 150
                    198 -> seed = 23
                    199 -> seed = 227
                    200 -> seed = 147
                    201 -> seed = 22
                    202 -> seed = 44
                    203 -> seed = 206
                    204 -> seed = 216
                    205 -> seed = 156
                    206 -> seed = 148
                    207 -> seed = 251
                    208 -> seed = 174
                    209 -> seed = 104
                    210 -> seed = 240
                    211 -> seed = 116
                    212 -> seed = 200
                    213 -> seed = 130
                    214 -> seed = 19
                    215 -> seed = 226
                    216 -> seed = 144
                    217 -> seed = 25
                    218 -> seed = 11
                    219 -> seed = 9
                    220 -> seed = 142
                    221 -> seed = 221
                    222 -> seed = 109
                    223 -> seed = 152
                    224 -> seed = 101
                    225 -> seed = 80
                    226 -> seed = 26
                    227 -> seed = 39
                    228 -> seed = 218
                    229 -> seed = 137
                    230 -> seed = 106
                    231 -> seed = 5
                    232 -> seed = 184
                    233 -> seed = 178
                    234 -> seed = 169
                    235 -> seed = 32
                    236 -> seed = 120
                    237 -> seed = 118
                    238 -> seed = 99
                    239 -> seed = 15
                    240 -> seed = 171
                    241 -> seed = 14
                    242 -> seed = 180
                    243 -> seed = 42
                    244 -> seed = 199
                    245 -> seed = 47
                    246 -> seed = 213
                    247 -> seed = 223
                    248 -> seed = 97
                    249 -> seed = 194
                    250 -> seed = 114
                    251 -> seed = 117
                    252 -> seed = 64
                    253 -> seed = 176
                    254 -> seed = 253
                    else -> seed = 105
                }
                // Two starting keys come from the key xored with the mask. The low byte is used
                // for even positions and the second byte for odd positions.
                val k = key xor mask
                // The seed is subtracted and the result wrapped into 0..255. For example, a low
                // byte of 10 with seed 52 gives -42, which becomes 214.
                var evenKey = (k and 0xff) - seed
                if (evenKey < 0) {
                    evenKey = evenKey + 256
                }
                var oddKey = ((k and 0xffff) ushr 8) - seed
                if (oddKey < 0) {
                    oddKey = oddKey + 256
                }
                var pos: Int = 0
                while (pos < cs.size) {
                    // Even and odd positions each run their own key stream, so interleaved
                    // characters are decoded independently.
                    if (pos % 2 == 0) {
                        cs[pos] = (cs[pos].toInt() xor evenKey).toChar()
                        // After each character, the key is rotated by shifting left 5, or-ed with
                        // itself shifted right 3, then xored with the just-decoded character and
                        // kept to 8 bits. Every later character on the same parity therefore
                        // depends on all earlier ones.
                        evenKey = (evenKey shl 5 or (evenKey ushr 3) xor cs[pos].toInt()) and 255
                    } else {
                        cs[pos] = (cs[pos].toInt() xor oddKey).toChar()
                        oddKey = (oddKey shl 5 or (oddKey ushr 3) xor cs[pos].toInt()) and 255
                    }
                    pos++
                }
                // The decoded text is interned and kept, so later toString calls skip the key work
                // entirely.
                stringCache[index] = String(cs).intern()
            }
            return stringCache[index]!!
        }
    }


    /**
     * Each value is folded in with the usual multiply-by-31 step, with booleans counted as 1 or 0.
     * For example, only isEnabled true with row and column 0 gives 31^6 = 887503681. All false
     * with row and column 0 gives 0.
     */
    override fun hashCode(): Int {
        var result: Int = if (isEnabled) 1 else 0
        result = 31 * result + (if (isSelected) 1 else 0)
        result = 31 * result + (if (hasFocus) 1 else 0)
        result = 31 * result + (if (isEditor) 1 else 0)
        result = 31 * result + (if (applyHighlighting) 1 else 0)
        // For an Int, hashCode is the value itself, so a default row of -1 contributes -1 at this
        // step.
        result = 31 * result + row.hashCode()
        val hashCode: Int = column.hashCode()
        return 31 * result + hashCode
    }

    /**
     * This checks the same seven values that hashCode uses, so equal objects always hash alike. It
     * returns false at the first property that differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The class is final as a data class, so this type check alone rules out unrelated and
        // subclass instances.
        if (other !is RdCellSettings) {
            return false
        }
        if (isEnabled != other.isEnabled) {
            return false
        }
        if (isSelected != other.isSelected) {
            return false
        }
        if (hasFocus != other.hasFocus) {
            return false
        }
        if (isEditor != other.isEditor) {
            return false
        }
        if (applyHighlighting != other.applyHighlighting) {
            return false
        }
        if (row != other.row) {
            return false
        }
        // Column is compared last, and its result is the answer once all earlier properties match.
        return column == other.column
    }

    /**
     * This alternates seven decoded fragments with the seven properties, in constructor order.
     * Each fragment comes from decode, so only the first call per fragment pays the decoding cost.
     */
    override fun toString(): String {
        // Each id and key is a base constant plus a character code. A negative Int passed through
        // toChar wraps into 0..65535 before .code is read. The Long mask keeps only its low 32
        // bits after toInt, and all seven calls share that same mask.
        val prefix: String = decode(1817285550 + (-10316).toChar().code, 1817285550 + (-5798).toChar().code, 27072996206036L.toInt())
        val valueOf: Boolean = isEnabled
        val f: String = decode(1817285550 + (-10315).toChar().code, 1817285550 + (-9747).toChar().code, 27072996206036L.toInt())
        val valueOf2: Boolean = isSelected
        val a2: String = decode(1817285550 + (-10318).toChar().code, -1817285550 + -(-21348).toChar().code, 27072996206036L.toInt())
        val valueOf3: Boolean = hasFocus
        val a3: String = decode(1817285550 + (-10317).toChar().code, -1817285550 + -(-24313).toChar().code, 27072996206036L.toInt())
        val valueOf4: Boolean = isEditor
        val a4: String = decode(1817285550 + (-10312).toChar().code, -1817285550 + -(-15034).toChar().code, 27072996206036L.toInt())
        val valueOf5: Boolean = applyHighlighting
        val a5: String = decode(1817285550 + (-10311).toChar().code, -1817285550 + -(-29810).toChar().code, 27072996206036L.toInt())
        val valueOf6: Int = row
        val a6: String = decode(1817285550 + (-10314).toChar().code, -1817285550 + -(-8648).toChar().code, 27072996206036L.toInt())
        val valueOf7: Int = column
        // Booleans and Ints are rendered by string concatenation. The final empty string adds
        // nothing to the result.
        return prefix + (valueOf) + f + (valueOf2) + a2 + (valueOf3) + a3 + (valueOf4) + a4 + (valueOf5) + a5 + (valueOf6) + a6 + (valueOf7) + ""
    }
}
