/*
 * Decrypts stored strings on demand and caches each one, and lazily links method-handle call sites
 * through a bootstrap method found on CallSiteBootstrap. siteString and siteException each first
 * resolve the bootstrap handle (cell 65), then build and check their own CallSite (cells 64 and
 * 66), then invoke its target with exact types. Every link result, or the LinkageError it raised,
 * is stored once in a shared atomic cell array, so later calls reuse the value or rethrow the same
 * error instead of retrying. The companion string arrays must be assigned before decodeString
 * runs, or lateinit access throws UninitializedPropertyAccessException.
 */
package com.jetbrains.rdserver

import com.jetbrains.rd.ide.model.CallSiteBootstrap
import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType
import java.lang.invoke.WrongMethodTypeException
import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * File-level lateinit arrays; reading either before assignment throws
 * UninitializedPropertyAccessException.
 */
private lateinit var encodedStrings: Array<String?>
private lateinit var decodedStrings: Array<String?>

/**
 * Instances hold no state; all behavior lives in the companion helpers and the nested
 * CallSiteLinkage cache.
 */
class BackendProgressManagerService {
    companion object {
        /**
         * Both arrays are indexed by the same realIndex: the primary holds encoded text, and the
         * secondary holds the decoded, interned result, which stays null until first decoded.
         */
        private lateinit var companionStringsPrimary: Array<String?>
        private lateinit var companionStringsSecondary: Array<String?>
        /**
         * realIndex keeps only the low 16 bits of id xor seed xor a constant, so it lies in
         * 0..65535 and both arrays must be long enough for every index used; for example, id xor
         * seed equal to 0 gives 0xaf1e, which is 44830. A null primary entry fails at the !!
         * below, and an empty one fails reading buf[0].
         */
        private fun decodeString(id: Int, index: Int, seed: Int) : String {
            val realIndex = ((id xor seed xor 0xffffaf1e.toInt()) and 0xffff)
            if (companionStringsSecondary[realIndex] == null){
                val buf: CharArray = companionStringsPrimary[realIndex]!!.toCharArray()
                // The key comes from a fixed 256-entry table indexed by the low byte of the first
                // encoded char; the listed cases cover 0..254, so else is reached only for 255.
                val key: Int = when(buf[0].toInt() and 0xff){
                    0 -> 139
                    1 -> 232
                    2 -> 122
                    3 -> 130
                    4 -> 184
                    5 -> 145
                    6 -> 246
                    7 -> 190
                    8 -> 165
                    9 -> 31
                    10 -> 207
                    11 -> 24
                    12 -> 220
                    13 -> 93
                    14 -> 160
                    15 -> 35
                    16 -> 38
                    17 -> 203
                    18 -> 245
                    19 -> 10
                    20 -> 202
                    21 -> 82
                    22 -> 75
                    23 -> 173
                    24 -> 185
                    25 -> 249
                    26 -> 181
                    27 -> 154
                    28 -> 140
                    29 -> 109
                    30 -> 102
                    31 -> 50
                    32 -> 150
                    33 -> 115
                    34 -> 89
                    35 -> 67
                    36 -> 28
                    37 -> 88
                    38 -> 215
                    39 -> 71
                    40 -> 248
                    41 -> 0
                    42 -> 170
                    43 -> 72
                    44 -> 73
                    45 -> 138
                    46 -> 230
                    47 -> 108
                    48 -> 179
                    49 -> 141
                    50 -> 247
                    51 -> 205
                    52 -> 16
                    53 -> 175
                    54 -> 45
                    55 -> 159
                    56 -> 39
                    57 -> 176
                    58 -> 26
                    59 -> 11
                    60 -> 81
                    61 -> 5
                    62 -> 7
                    63 -> 30
                    64 -> 70
                    65 -> 147
                    66 -> 132
                    67 -> 225
                    68 -> 129
                    69 -> 134
                    70 -> 56
                    71 -> 97
                    72 -> 240
                    73 -> 212
                    74 -> 33
                    75 -> 34
                    76 -> 25
                    77 -> 43
                    78 -> 23
                    79 -> 78
                    80 -> 95
                    81 -> 2
                    82 -> 201
                    83 -> 14
                    84 -> 148
                    85 -> 198
                    86 -> 19
                    87 -> 101
                    88 -> 250
                    89 -> 191
                    90 -> 107
                    91 -> 171
                    92 -> 234
                    93 -> 237
                    94 -> 227
                    95 -> 123
                    96 -> 213
                    97 -> 163
                    98 -> 44
                    99 -> 51
                    100 -> 62
                    101 -> 117
                    102 -> 218
                    103 -> 121
                    104 -> 91
                    105 -> 216
                    106 -> 221
                    107 -> 36
                    108 -> 239
                    109 -> 53
                    110 -> 135
                    111 -> 90
                    112 -> 3
                    113 -> 126
                    114 -> 143
                    115 -> 164
                    116 -> 4
                    117 -> 54
                    118 -> 42
                    119 -> 226
                    120 -> 1
                    121 -> 155
                    122 -> 96
                    123 -> 238
                    124 -> 98
                    125 -> 223
                    126 -> 209
                    127 -> 128
                    128 -> 66
                    129 -> 200
                    130 -> 158
                    131 -> 162
                    132 -> 69
                    133 -> 17
                    134 -> 47
                    135 -> 217
                    136 -> 161
                    137 -> 125
                    138 -> 68
                    139 -> 59
                    140 -> 193
                    141 -> 22
                    142 -> 199
                    143 -> 21
                    144 -> 229
                    145 -> 195
                    146 -> 74
                    147 -> 156
                    148 -> 104
                    149 -> 153
                    150 -> 114
                    151 -> 183
                    152 -> 15
                    153 -> 228
                    154 -> 55
                    155 -> 157
                    156 -> 113
                    157 -> 177
                    158 -> 116
                    159 -> 252
                    160 -> 222
                    161 -> 214
                    162 -> 211
                    163 -> 149
                    164 -> 253
                    165 -> 192
                    166 -> 9
                    167 -> 100
                    168 -> 52
                    169 -> 167
                    170 -> 146
                    171 -> 110
                    172 -> 233
                    173 -> 99
                    174 -> 40
                    175 -> 13
                    176 -> 255
                    177 -> 251
                    178 -> 79
                    179 -> 194
                    180 -> 8
                    181 -> 61
                    182 -> 243
                    183 -> 41
                    184 -> 206
                    185 -> 136
                    186 -> 231
                    187 -> 120
                    188 -> 105
                    189 -> 124
                    190 -> 103
                    191 -> 37
                    192 -> 57
                    193 -> 87
                    194 -> 204
                    195 -> 80
                    196 -> 119
                    197 -> 29
                    198 -> 151
                    199 -> 168
                    200 -> 92
                    201 -> 224
                    202 -> 197
                    203 -> 111
                    204 -> 142
                    205 -> 180
                    206 -> 94
                    207 -> 46
                    208 -> 235
                    209 -> 20
                    210 -> 144
                    211 -> 127
                    212 -> 48
                    213 -> 236
                    214 -> 133
                    215 -> 65
                    216 -> 85
                    217 -> 187
                    218 -> 49
                    219 -> 182
                    220 -> 131
                    221 -> 32
                    222 -> 166
                    223 -> 63
                    224 -> 6
                    225 -> 219
                    226 -> 244
                    227 -> 86
                    228 -> 196
                    229 -> 64
                    230 -> 77
                    231 -> 106
                    232 -> 169
                    233 -> 152
                    234 -> 178
                    235 -> 112
                    236 -> 189
                    237 -> 174
                    238 -> 118
                    239 -> 210
                    240 -> 186
                    241 -> 172
                    242 -> 83
                    243 -> 12
                    244 -> 242
                    245 -> 137
                    246 -> 18
                    247 -> 254
                    248 -> 76
                    249 -> 60
                    250 -> 27
                    251 -> 58
                    252 -> 208
                    253 -> 241
                    254 -> 84
                    else -> 188
                }
                // The first char chooses the key, but it is still XORed in the loop like every
                // other position.
                val sum = key
                // Two rolling keys, one for even and one for odd positions
                val mixed = index xor seed
                // The starting even-position key is the low byte of index xor seed minus the table
                // key, wrapped into 0..255; for example, a low byte of 16 and a key of 139 give 16
                // - 139 = -123, and adding 256 gives 133.
                var current_0: Int = (mixed and 0xff) - sum
                if (current_0 < 0) {
                    current_0 += 256
                }
                // The odd-position key starts the same way from bits 8..15 of index xor seed, so
                // the same encoded text decodes differently for different index or seed values.
                var current_1: Int = ((mixed and 0xffff) ushr 8) - sum
                if (current_1 < 0) {
                    current_1 += 256
                }
                // Each char is XORed with only the low byte of its position's key, so bits above
                // 0xff pass through unchanged. The key then rotates right by 3 within 8 bits and
                // is mixed with the decoded char; for example, 133 (10000101) rotates to 176
                // (10110000).
                for (j in 0 until buf.size) {
                    val char = buf[j]
                    if (j % 2 == 0) {
                        buf[j] = (char.code xor (current_0 and 0x000000ff)).toChar()
                        // The feedback uses buf[j] after it has been overwritten, so each key
                        // depends on the decoded text so far and decoding must run front to back
                        // in one pass.
                        current_0 = (((current_0 and 0x000000ff) shr 3) or ((current_0 and 0x000000ff) shl 5)) xor buf[j].code
                        // Masking keeps the key within 0..255 after the XOR with a char code that
                        // may exceed a byte.
                        current_0 = current_0 and 255
                    } else {
                        buf[j] = (char.code xor (current_1 and 0x000000ff)).toChar()
                        current_1 = (((current_1 and 0x000000ff) shr 3) or ((current_1 and 0x000000ff) shl 5)) xor buf[j].code
                        current_1 = current_1 and 255
                    }
                }
                // Interning makes equal decoded strings share one instance. Concurrent first calls
                // may each decode and store an equal string; each index is decoded again only
                // while its slot is still null.
                companionStringsSecondary[realIndex] = String(buf).intern()
            }
            return companionStringsSecondary[realIndex]!!
        }

        /**
         * Cell 64 memoizes a CallSite of type (long, long) -> String, built on first use from the
         * bootstrap handle, a lookup for this class and the name given here.
         */
        private fun siteString(bootstrapId: Long, stringId: Long): String {
            var site: CallSiteLinkage? = CallSiteLinkage.cells[64]
            if (site == null) {
                try {
                    // site wraps non-Error failures in BootstrapMethodError, which is a
                    // LinkageError, so such failures are cached here too; other Errors propagate
                    // without being stored.
                    site = CallSiteLinkage.keep(64, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", stringSiteType()), null)
                } catch (error: LinkageError) {
                    site = CallSiteLinkage.keep(64, null, error)
                }
            }
            try {
                // invokeExact needs argument and return types matching (long, long) -> String
                // exactly, which site checked when linking. Anything the target throws is rethrown
                // unchanged through pass.
                return (site!!.get() as CallSite).target.invokeExact(bootstrapId, stringId) as String
            } catch (t: Throwable) {
                throw CallSiteLinkage.pass(t)
            }
        }

        /**
         * Resolves the static method "a" on CallSiteBootstrap with the standard bootstrap shape;
         * siteString and siteException both call this before building their sites, and the result
         * is memoized in cell 65.
         */
        private fun bootstrapHandle(): MethodHandle {
            var site: CallSiteLinkage? = CallSiteLinkage.cells[65]
            if (site == null) {
                try {
                    site = CallSiteLinkage.keep(65, MethodHandles.lookup().findStatic(CallSiteBootstrap::class.java, "a", bootstrapType()), null)
                } catch (error: ReflectiveOperationException) {
                    // failure turns the reflective exception into a LinkageError so it fits in the
                    // cell and is rethrown by every later get.
                    site = CallSiteLinkage.keep(65, null, CallSiteLinkage.failure(error))
                } catch (error: LinkageError) {
                    site = CallSiteLinkage.keep(65, null, error)
                }
            }
            // get either returns the stored handle or throws the stored error, so a failed lookup
            // fails the same way on every call.
            return site!!.get() as MethodHandle
        }

        /**
         * This is the usual invokedynamic bootstrap signature: the lookup, the site name and the
         * requested type in, and a CallSite out.
         */
        private fun bootstrapType(): MethodType {
            return MethodType.methodType(
                CallSite::class.java,
                MethodHandles.Lookup::class.java,
                String::class.java,
                MethodType::class.java
            )
        }

        private fun stringSiteType() : MethodType {
            // javaPrimitiveType gives the primitive long class, so the site takes unboxed longs as
            // invokeExact requires.
            return MethodType.methodType(String::class.java, Long::class.javaPrimitiveType!!, Long::class.javaPrimitiveType!!)
        }

        /**
         * Works like siteString but uses cell 66 and the type (Object, long, long) ->
         * RuntimeException; it returns the exception object built by the target rather than
         * throwing it.
         */
        private fun siteException(bootstrapARG: Any, stringIdARG: Long, indexARG: Long) : RuntimeException {
            var site: CallSiteLinkage? = CallSiteLinkage.cells[66]
            if (site == null) {
                try {
                    site = CallSiteLinkage.keep(66, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionSiteType()), null)
                } catch (error: LinkageError) {
                    site = CallSiteLinkage.keep(66, null, error)
                }
            }
            try {
                return (site!!.get() as CallSite).target.invokeExact(bootstrapARG, stringIdARG, indexARG) as RuntimeException
            } catch (t: Throwable) {
                throw CallSiteLinkage.pass(t)
            }
        }

        private fun exceptionSiteType() : MethodType {
            return MethodType.methodType(RuntimeException::class.java, Object::class.java, Long::class.javaPrimitiveType!!, Long::class.javaPrimitiveType!!)
        }

    }

    // An immutable record holding either a linked value or the LinkageError from trying to link
    // it; a non-null error takes precedence in get.
    private class CallSiteLinkage(val value: Any?, val error: LinkageError?) {
        fun get(): Any? {
            if (error != null) {
                throw error
            }
            return value
        }

        companion object {
            /**
             * One slot per linkage point, shared by every caller in the class; this code uses
             * slots 64, 65 and 66, and any index outside 0..88 throws IndexOutOfBoundsException.
             */
            val cells = AtomicReferenceArray<CallSiteLinkage?>(89)

            fun keep(cell: Int, value: Any?, error: LinkageError?): CallSiteLinkage? {
                // compareAndSet from null means the first stored result wins; reading the slot
                // back makes racing callers all return that same winner, even if their own result
                // differed.
                cells.compareAndSet(cell, null, CallSiteLinkage(value, error))
                return cells.get(cell)
            }

            /**
             * arguments are passed to the bootstrap as lookup, name and type, in that order;
             * arguments[2] is the requested MethodType that the produced target must equal.
             */
            fun site(bootstrap: MethodHandle, vararg arguments: Any?): Any {
                try {
                    val made = bootstrap.invokeWithArguments(*arguments)
                    if (made !is CallSite) {
                        throw ClassCastException()
                    }
                    if (made.target.type() != arguments[2]) {
                        throw WrongMethodTypeException()
                    }
                    return made
                } catch (error: Error) {
                    throw error
                } catch (thrown: Throwable) {
                    throw BootstrapMethodError(thrown)
                }
            }

            /**
             * Requires a bootstrap with at least two parameters whose first is a Lookup, invokes
             * it, and passes the result through identity for the class in arguments[2], which
             * converts it to that class or fails. Non-Error failures become BootstrapMethodError.
             */
            fun constant(bootstrap: MethodHandle, vararg arguments: Any?): Any? {
                try {
                    if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) !== MethodHandles.Lookup::class.java) {
                        throw BootstrapMethodError()
                    }
                    return MethodHandles.identity(arguments[2] as Class<*>).invoke(bootstrap.invokeWithArguments(*arguments))
                } catch (error: Error) {
                    throw error
                } catch (thrown: Throwable) {
                    throw BootstrapMethodError(thrown)
                }
            }

            /**
             * Prefers an existing LinkageError cause; otherwise it maps the reflective exception
             * to the matching Error, defaulting to IncompatibleClassChangeError. For example, a
             * NoSuchMethodException with no cause becomes a NoSuchMethodError whose cause is that
             * exception.
             */
            fun failure(thrown: ReflectiveOperationException): LinkageError {
                val cause = thrown.cause
                if (cause is LinkageError) {
                    return cause
                }
                var error: LinkageError = IncompatibleClassChangeError(thrown.message)
                if (thrown is IllegalAccessException) {
                    error = IllegalAccessError(thrown.message)
                }
                if (thrown is NoSuchMethodException) {
                    error = NoSuchMethodError(thrown.message)
                }
                if (thrown is NoSuchFieldException) {
                    error = NoSuchFieldError(thrown.message)
                }
                // The new error was built with only a message, so its cause is still unset and
                // this single initCause call is allowed.
                error.initCause(if (thrown.cause == null) thrown else thrown.cause)
                return error
            }

            // Rethrows the given throwable unchanged; the return type only lets callers write "throw pass(t)"
            fun pass(thrown: Throwable): RuntimeException {
                // Kotlin has no checked exceptions, so any Throwable, checked or not, can be
                // thrown here unwrapped.
                throw thrown
            }
        }
    }
}
