/*
 * Decodes entries of a string table with a rolling XOR keyed by two seeds, and binds a small set
 * of call sites through a bootstrap method handle. Each call site is linked on first use and kept
 * in a numbered Linkage cell. On the string path, the id and the second seed pick a cache slot,
 * and the entry's first character picks a starting shift. Even and odd positions are then XORed
 * with separate keys, and each key rolls forward on the decoded text. All resolvers share one
 * bootstrap handle in cell 74, which is looked up only while that cell is empty.
 */
package com.jetbrains.rdserver

import com.jetbrains.rd.ide.model.s
import com.jetbrains.rd.platform.util.idea.LifetimedService
import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/**
 * Outer holder whose members are the nested Updater service and a companion with a second pair of
 * string arrays.
 */
class BackendProgressManagerService {

    /**
     * Updater extends LifetimedService. All of its logic lives in the companion, so the table and
     * cache arrays are shared by every instance rather than held per object.
     */
    class Updater : LifetimedService() {

        companion object {
            /**
             * Encoded entries indexed by slot. This must be assigned before the first
             * decryptString call, because reading a lateinit property earlier throws
             * UninitializedPropertyAccessException.
             */
            private lateinit var encryptedStrings: Array<String>
            /**
             * Cache parallel to encryptedStrings: null means the slot has not been decoded yet,
             * and otherwise it holds the interned result. It needs at least as many entries as the
             * highest slot used plus one.
             */
            private lateinit var decryptedStrings: Array<String?>

            /**
             * Returns the given exception object itself, without wrapping it or creating a new
             * one.
             */
            private fun passThrough(e: RuntimeException): RuntimeException {
                return e
            }

            // Decodes the selected string table entry once and caches the interned result
            private fun decryptString(id: Int, seedA: Int, seedB: Int): String? {
                // Masking with 0xffff keeps the slot in 0..65535 whatever the sign of the inputs.
                // seedA plays no part in choosing the slot, only in the keys, and both arrays must
                // be long enough for the resulting index.
                val slot = (id xor seedB xor 0xffffbdfb.toInt()) and 0xffff
                // Once a slot is filled, later calls return the cached string without decoding
                // again.
                if (decryptedStrings[slot] == null) {
                    // Decoding works on a fresh char array, so the encoded table entry itself is
                    // left unchanged. An empty entry would fail at chars[0].
                    val chars = encryptedStrings[slot].toCharArray()
                    // The low byte of the first character selects the starting shift. Codes 0..254
                    // are listed, and the else arm covers only 255, since the mask leaves no other
                    // value.
                    val shift = when (chars[0].code and 0xff) {
                        0 -> 85
                        1 -> 218
                        2 -> 153
                        3 -> 47
                        4 -> 162
                        5 -> 25
                        6 -> 152
                        7 -> 231
                        8 -> 210
                        9 -> 205
                        10 -> 114
                        11 -> 170
                        12 -> 181
                        13 -> 155
                        14 -> 78
                        15 -> 99
                        16 -> 182
                        17 -> 75
                        18 -> 211
                        19 -> 172
                        20 -> 124
                        21 -> 45
                        22 -> 107
                        23 -> 27
                        24 -> 137
                        25 -> 24
                        26 -> 66
                        27 -> 238
                        28 -> 244
                        29 -> 188
                        30 -> 150
                        31 -> 246
                        32 -> 5
                        33 -> 102
                        34 -> 22
                        35 -> 35
                        36 -> 1
                        37 -> 58
                        38 -> 127
                        39 -> 7
                        40 -> 174
                        41 -> 100
                        42 -> 125
                        43 -> 118
                        44 -> 198
                        45 -> 36
                        46 -> 26
                        47 -> 178
                        48 -> 0
                        49 -> 54
                        50 -> 163
                        51 -> 96
                        52 -> 18
                        53 -> 82
                        54 -> 237
                        55 -> 73
                        56 -> 159
                        57 -> 200
                        58 -> 126
                        59 -> 166
                        60 -> 203
                        61 -> 14
                        62 -> 10
                        63 -> 115
                        64 -> 133
                        65 -> 158
                        66 -> 195
                        67 -> 247
                        68 -> 233
                        69 -> 21
                        70 -> 123
                        71 -> 145
                        72 -> 194
                        73 -> 94
                        74 -> 234
                        75 -> 63
                        76 -> 204
                        77 -> 40
                        78 -> 239
                        79 -> 3
                        80 -> 74
                        81 -> 164
                        82 -> 154
                        83 -> 16
                        84 -> 184
                        85 -> 20
                        86 -> 109
                        87 -> 111
                        88 -> 232
                        89 -> 248
                        90 -> 72
                        91 -> 202
                        92 -> 106
                        93 -> 138
                        94 -> 132
                        95 -> 93
                        96 -> 23
                        97 -> 6
                        98 -> 116
                        99 -> 105
                        100 -> 206
                        101 -> 98
                        102 -> 17
                        103 -> 122
                        104 -> 38
                        105 -> 214
                        106 -> 79
                        107 -> 253
                        108 -> 110
                        109 -> 39
                        110 -> 167
                        111 -> 134
                        112 -> 42
                        113 -> 12
                        114 -> 165
                        115 -> 92
                        116 -> 254
                        117 -> 104
                        118 -> 8
                        119 -> 168
                        120 -> 242
                        121 -> 29
                        122 -> 250
                        123 -> 84
                        124 -> 30
                        125 -> 201
                        126 -> 141
                        127 -> 76
                        128 -> 112
                        129 -> 91
                        130 -> 69
                        131 -> 15
                        132 -> 32
                        133 -> 34
                        134 -> 60
                        135 -> 216
                        136 -> 55
                        137 -> 37
                        138 -> 130
                        139 -> 240
                        140 -> 142
                        141 -> 108
                        142 -> 222
                        143 -> 148
                        144 -> 103
                        145 -> 113
                        146 -> 80
                        147 -> 215
                        148 -> 61
                        149 -> 62
                        150 -> 121
                        151 -> 199
                        152 -> 136
                        153 -> 223
                        154 -> 49
                        155 -> 120
                        156 -> 51
                        157 -> 183
                        158 -> 156
                        159 -> 28
                        160 -> 151
                        161 -> 251
                        162 -> 241
                        163 -> 87
                        164 -> 56
                        165 -> 41
                        166 -> 220
                        167 -> 97
                        168 -> 139
                        169 -> 249
                        170 -> 135
                        171 -> 230
                        172 -> 53
                        173 -> 225
                        174 -> 143
                        175 -> 190
                        176 -> 227
                        177 -> 147
                        178 -> 212
                        179 -> 171
                        180 -> 208
                        181 -> 77
                        182 -> 9
                        183 -> 89
                        184 -> 177
                        185 -> 173
                        186 -> 229
                        187 -> 46
                        188 -> 187
                        189 -> 83
                        190 -> 161
                        191 -> 224
                        192 -> 50
                        193 -> 157
                        194 -> 219
                        195 -> 88
                        196 -> 196
                        197 -> 160
                        198 -> 191
                        199 -> 33
                        200 -> 48
                        201 -> 236
                        202 -> 11
                        203 -> 57
                        204 -> 179
                        205 -> 71
                        206 -> 176
                        207 -> 117
                        208 -> 207
                        209 -> 255
                        210 -> 146
                        211 -> 65
                        212 -> 180
                        213 -> 59
                        214 -> 64
                        215 -> 169
                        216 -> 81
                        217 -> 185
                        218 -> 192
                        219 -> 31
                        220 -> 221
                        221 -> 90
                        222 -> 144
                        223 -> 4
                        224 -> 217
                        225 -> 175
                        226 -> 193
                        227 -> 86
                        228 -> 43
                        229 -> 13
                        230 -> 209
                        231 -> 95
                        232 -> 228
                        233 -> 44
                        234 -> 252
                        235 -> 101
                        236 -> 119
                        237 -> 68
                        238 -> 149
                        239 -> 213
                        240 -> 129
                        241 -> 19
                        242 -> 189
                        243 -> 70
                        244 -> 235
                        245 -> 52
                        246 -> 128
                        247 -> 67
                        248 -> 197
                        249 -> 245
                        250 -> 243
                        251 -> 226
                        252 -> 131
                        253 -> 2
                        254 -> 140
                        else -> 186
                    }
                    // Only the XOR of the two seeds reaches the keys, so swapping seedA and seedB
                    // yields the same decoded text.
                    val combinedSeed = seedA xor seedB
                    // The even key starts from the low byte of the combined seed minus the shift,
                    // wrapped into 0..255. For example, combinedSeed 0x1234 with shift 85 gives
                    // 0x34 - 85 = 52 - 85 = -33, corrected to 223.
                    var evenKey = (combinedSeed and 0xff) - shift
                    if (evenKey < 0) {
                        evenKey += 256
                    }
                    // The odd key uses the second byte the same way. With the same example, 0x12 -
                    // 85 = 18 - 85 = -67, corrected to 189.
                    var oddKey = ((combinedSeed and 0xffff) ushr 8) - shift
                    if (oddKey < 0) {
                        oddKey += 256
                    }
                    // Even and odd positions are decoded with independent key streams, so
                    // characters at positions 0, 2, 4 never influence the key used at 1, 3, 5.
                    for (i in chars.indices) {
                        val c = chars[i]
                        if (i % 2 == 0) {
                            chars[i] = (c.code xor evenKey).toChar()
                            // The key rolls forward by an 8-bit right rotation by 3, XORed with
                            // the character just decoded. Every later even position therefore
                            // depends on all earlier decoded even characters. For key 1, the
                            // rotation gives 32 before the XOR. The final mask keeps the key in
                            // 0..255 even when a character code exceeds 255.
                            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                        } else {
                            chars[i] = (c.code xor oddKey).toChar()
                            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                        }
                    }
                    // Interning makes equal decoded strings from different slots share a single
                    // instance.
                    decryptedStrings[slot] = String(chars).intern()
                }
                return decryptedStrings[slot]
            }

            // Each call site below is bound lazily on first use and cached in its linkage cell
            private fun resolveString73(p0: Long, p1: Long): String {
                // Linking runs only while cell 73 is empty. Whatever Linkage.keep returns is what
                // the rest of this call works with.
                var linked = Linkage.cells.get(73)
                if (linked == null) {
                    try {
                        // The site is built from the shared bootstrap handle, this class's lookup,
                        // the fixed name and a (long, long) -> String type. A LinkageError here is
                        // handed to Linkage.keep in place of a site, with the site argument null.
                        linked = Linkage.keep(73, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", longPairToStringType()),
                            null)
                    } catch (error: LinkageError) {
                        linked = Linkage.keep(73, null, error)
                    }
                }
                try {
                    // invokeExact needs the call's shape to match longPairToStringType exactly,
                    // which is why both arguments are Long and the result is cast to String. Any
                    // Throwable raised inside this try, including from get(), goes through
                    // Linkage.pass, and whatever that returns is thrown.
                    return (linked!!.get() as CallSite).target.invokeExact(p0, p1) as String
                } catch (thrown: Throwable) {
                    throw Linkage.pass(thrown)
                }
            }

            private fun bootstrapHandle(): MethodHandle {
                // Cell 74 is shared by every resolver, so the bootstrap method is looked up only
                // while that cell is empty, and later links reuse the same handle.
                var linked = Linkage.cells.get(74)
                if (linked == null) {
                    try {
                        // Looks up the static method a on s using the bootstrap shape from
                        // bootstrapType; findStatic requires that shape to match exactly.
                        linked = Linkage.keep(74, MethodHandles.lookup().findStatic(s::class.java, "a", bootstrapType()), null)
                    } catch (error: ReflectiveOperationException) {
                        // A ReflectiveOperationException, such as a missing method or denied
                        // access, is passed through Linkage.failure before being kept, while a
                        // LinkageError is kept as it is.
                        linked = Linkage.keep(74, null, Linkage.failure(error))
                    } catch (error: LinkageError) {
                        linked = Linkage.keep(74, null, error)
                    }
                }
                // The cast assumes the cell yields a MethodHandle. Each resolver calls this only
                // while its own cell is empty, so it runs on first links and not on later calls.
                return linked!!.get() as MethodHandle
            }

            private fun bootstrapType(): MethodType {
                // Lookup, String, MethodType to CallSite is the parameter shape the JVM expects of
                // an invokedynamic bootstrap method.
                val parameters = arrayOf<Class<*>>(MethodHandles.Lookup::class.java, String::class.java, MethodType::class.java)
                return MethodType.methodType(CallSite::class.java, parameters)
            }

            private fun longPairToStringType(): MethodType {
                // Long.TYPE is the primitive long class, not java.lang.Long, so callers must pass
                // unboxed values for invokeExact to accept the call.
                val parameters = arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE)
                return MethodType.methodType(String::class.java, parameters)
            }

            /**
             * Same lazy pattern as resolveString73, but stored in cell 75 with
             * exceptionFactoryType. The target returns an exception instead of throwing it, so the
             * caller decides whether to throw.
             */
            private fun resolveException75(p0: Any?, p1: Long, p2: Long): RuntimeException {
                var linked = Linkage.cells.get(75)
                if (linked == null) {
                    try {
                        linked = Linkage.keep(75, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionFactoryType()),
                            null)
                    } catch (error: LinkageError) {
                        linked = Linkage.keep(75, null, error)
                    }
                }
                try {
                    // The object and the two primitive longs must match exceptionFactoryType
                    // exactly. A null p0 is passed to the target as it is.
                    return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as RuntimeException
                } catch (thrown: Throwable) {
                    throw Linkage.pass(thrown)
                }
            }

            private fun exceptionFactoryType(): MethodType {
                // Any::class.java is Object, so p0 may be any reference, including null. This one
                // type is shared by cells 75, 76, 78 and 79.
                val parameters = arrayOf<Class<*>>(Any::class.java, java.lang.Long.TYPE, java.lang.Long.TYPE)
                return MethodType.methodType(RuntimeException::class.java, parameters)
            }

            /**
             * Identical to resolveException75 apart from using cell 76, so it links and caches its
             * own site independently.
             */
            private fun resolveException76(p0: Any?, p1: Long, p2: Long): RuntimeException {
                var linked = Linkage.cells.get(76)
                if (linked == null) {
                    try {
                        linked = Linkage.keep(76, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionFactoryType()),
                            null)
                    } catch (error: LinkageError) {
                        linked = Linkage.keep(76, null, error)
                    }
                }
                try {
                    return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as RuntimeException
                } catch (thrown: Throwable) {
                    throw Linkage.pass(thrown)
                }
            }

            /**
             * Same shape as resolveString73 but kept in cell 77, so the two get separate call
             * sites even though their types match.
             */
            private fun resolveString77(p0: Long, p1: Long): String {
                var linked = Linkage.cells.get(77)
                if (linked == null) {
                    try {
                        linked = Linkage.keep(77, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", longPairToStringType()),
                            null)
                    } catch (error: LinkageError) {
                        linked = Linkage.keep(77, null, error)
                    }
                }
                try {
                    return (linked!!.get() as CallSite).target.invokeExact(p0, p1) as String
                } catch (thrown: Throwable) {
                    throw Linkage.pass(thrown)
                }
            }

            /**
             * Cell 78 copy of the exception resolver; a link failure stored here leaves cells 75,
             * 76 and 79 untouched.
             */
            private fun resolveException78(p0: Any?, p1: Long, p2: Long): RuntimeException {
                var linked = Linkage.cells.get(78)
                if (linked == null) {
                    try {
                        linked = Linkage.keep(78, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionFactoryType()),
                            null)
                    } catch (error: LinkageError) {
                        linked = Linkage.keep(78, null, error)
                    }
                }
                try {
                    return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as RuntimeException
                } catch (thrown: Throwable) {
                    throw Linkage.pass(thrown)
                }
            }

            /**
             * Cell 79 copy of the exception resolver, linked on its first call with the shared
             * bootstrap handle from cell 74.
             */
            private fun resolveException79(p0: Any?, p1: Long, p2: Long): RuntimeException {
                var linked = Linkage.cells.get(79)
                if (linked == null) {
                    try {
                        linked = Linkage.keep(79, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionFactoryType()),
                            null)
                    } catch (error: LinkageError) {
                        linked = Linkage.keep(79, null, error)
                    }
                }
                try {
                    return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as RuntimeException
                } catch (thrown: Throwable) {
                    throw Linkage.pass(thrown)
                }
            }
        }
    }

    /**
     * A second pair of encoded and decoded string arrays, separate from Updater's. Both are
     * lateinit, so reading either before assignment throws UninitializedPropertyAccessException.
     */
    companion object {
        private lateinit var encodedStrings: Array<String>
        private lateinit var decodedStrings: Array<String?>
    }
}
