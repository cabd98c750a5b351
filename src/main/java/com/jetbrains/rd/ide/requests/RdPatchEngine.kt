/*
 * Collects UI, feature, editor, document and clipboard changes into RdPatch objects and passes
 * them to the subclass's sendPatch. Each public send method checks the builder at the head of a
 * stack. Inside a bulk update it only pushes the change into that builder; otherwise it builds a
 * one-change patch and sends it at once. A bulk update pushes a BulkUpdateCookie whose builder
 * collects changes until the cookie is disposed. executeBulkUpdate returns the built patch, while
 * an unknown-operation update sends its patch when its lifetime ends; log texts are decoded on
 * demand by companion helpers.
 */
package com.jetbrains.rd.ide.requests

import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.ide.model.RdClipboardChange
import com.jetbrains.rd.ide.model.RdDocumentChangeBase
import com.jetbrains.rd.ide.model.RdDocumentVersion
import com.jetbrains.rd.ide.model.RdEditorChange
import com.jetbrains.rd.ide.model.RdEditorVersion
import com.jetbrains.rd.ide.model.RdFeatureChange
import com.jetbrains.rd.ide.model.RdFeatureStep
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdUIChange
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.lifetime.isNotAlive
import java.util.ArrayDeque

/**
 * Subclasses supply sendPatch and the editor-scoped executeBulkUpdate; everything else here routes
 * changes either into an open bulk update or straight to sendPatch.
 */
abstract class RdPatchEngine : PatchEngine() {
    /**
     * Stack of active bulk-update builders with the newest at the head. Cookies push with addFirst
     * and pop with removeFirst, and peek reads the head, so nested bulk updates must end in
     * reverse order of their start.
     */
    private val buildersStack : ArrayDeque<PatchBuilder> = ArrayDeque()

    /**
     * Builder of the innermost bulk update, or null when the stack is empty, since ArrayDeque.peek
     * returns null then.
     */
    val currentPatchBuilder: PatchBuilder?
        get() = buildersStack.peek()
    /**
     * True while any cookie is on the stack; the send methods then buffer changes instead of
     * sending them.
     */
    val bulkUpdateInProgress: Boolean
        get() = currentPatchBuilder != null

    /**
     * Called directly by each send method outside a bulk update, and by the termination handler of
     * an unknown-operation bulk update.
     */
    abstract override fun sendPatch(patch: RdPatch)

    /**
     * Feature steps and plain UI changes take the same path but go into different builder calls:
     * an RdFeatureStep uses pushFeatureStep, and any other RdUIChange uses pushChangeStep.
     */
    fun sendUIChange(change: RdUIChange) {
        // With no current builder the safe call yields null and the elvis branch below builds a
        // one-off patch instead.
        currentPatchBuilder?.run {
            if (change is RdFeatureStep)
                pushFeatureStep(change)
            else
                pushChangeStep(change)
        } ?:
        PatchBuilder().run {
            if (change is RdFeatureStep)
                pushFeatureStep(change)
            else
                pushChangeStep(change)

            // The non-null assertion throws if build() yields null for the single pushed change.
            sendPatch(build()!!)
        }
    }

    /**
     * Same buffer-or-send rule as sendUIChange, but every feature change goes to pushFeatureStep.
     */
    fun sendFeatureChange(change: RdFeatureChange) {
        currentPatchBuilder?.run {
            pushFeatureStep(change)
        } ?:
        PatchBuilder().run {
            pushFeatureStep(change)
            sendPatch(build()!!)
        }
    }

    /**
     * The old and new editor versions and the document version are forwarded unchanged to the
     * builder together with the change.
     */
    fun sendEditorChange(change: RdEditorChange, oldVersion: RdEditorVersion, newVersion: RdEditorVersion, documentVersion: RdDocumentVersion) {
        currentPatchBuilder?.run {
            pushEditorStep(change, oldVersion, newVersion, documentVersion)
        } ?:
        PatchBuilder().run {
            pushEditorStep(change, oldVersion, newVersion, documentVersion)
            sendPatch(build()!!)
        }
    }

    /**
     * The old and new document versions are passed to the builder as given, whether it buffers or
     * sends.
     */
    fun sendDocumentChange(change: RdDocumentChangeBase, oldVersion: RdDocumentVersion, newVersion: RdDocumentVersion) {
        currentPatchBuilder?.run {
            pushDocumentStep(change, oldVersion, newVersion)
        } ?:
        PatchBuilder().run {
            pushDocumentStep(change, oldVersion, newVersion)
            sendPatch(build()!!)
        }
    }

    /**
     * Clipboard versions are plain Ints rather than model version types, and both are passed
     * through unchanged.
     */
    fun sendClipboardChange(change: RdClipboardChange, oldVersion: Int, newVersion: Int) {
        currentPatchBuilder?.run {
            pushClipboardChange(change, oldVersion, newVersion)
        } ?:
        PatchBuilder().run {
            pushClipboardChange(change, oldVersion, newVersion)
            sendPatch(build()!!)
        }
    }



    private fun sendChange(action : PatchBuilder.() -> Unit) {
        currentPatchBuilder?.run {
            action()
        } ?:
        PatchBuilder().run {
            action()
            sendPatch(build()!!)
        }
    }

    /**
     * Editor-scoped bulk update whose behaviour is defined by subclasses.
     */
    abstract suspend fun executeBulkUpdate(editor: Editor, block: suspend () -> Unit): RdPatch?

    suspend fun executeBulkUpdate(block: suspend () -> Unit): RdPatch? {
        // Creating the cookie first ends any unknown-operation bulk update. That update's patch is
        // sent and its builder popped before this builder is pushed.
        val cookie  = createBulkUpdateCookie()
        try {
            // While block runs, every send method sees this cookie's builder on top and only
            // buffers into it.
            block()
            // The collected patch goes back to the caller and is not passed to sendPatch here.
            return cookie.builder.build()
        }
        finally {
            // Disposing in finally pops the builder even if block throws or is cancelled, which
            // keeps the stack balanced.
            Disposer.dispose(cookie)
        }
    }

    /**
     * Starts a bulk update whose end is not known in advance. Changes collect until the returned
     * lifetime ends, and the patch is then sent.
     */
    protected fun startBulkUpdateOnUnknownOperation(reason: String): Lifetime {
        // Once the service lifetime is over, no cookie is pushed and the caller gets an already
        // terminated lifetime.
        if (serviceLifetime.isNotAlive)
            return Lifetime.Terminated

        // The trace message is decoded and joined with the reason only when tracing is enabled.
        if (LOG.isTraceEnabled)
            LOG.trace(decryptString(1329311940 - 58473, 1329311940 - 60955, 59417906820845L.toInt()) + reason)

        // This terminates the previous unknown-operation lifetime, whose handler builds, pops and
        // sends its patch before the new cookie goes on the stack. Otherwise the old cookie would
        // sit under the new one, and its dispose would find the wrong builder on top.
        val cookie = createBulkUpdateCookie()

        // next() ends whatever lifetime came before and opens a new one nested in the service
        // lifetime, so only one unknown operation is live at a time.
        val lifetime = unknownOperationLifetimes.next()

        // The subclass hook receives the new lifetime before the termination handler is
        // registered.
        beforeBulkUpdateOnUnknownOperation(lifetime)
        // Runs when this lifetime ends, through endBulkUpdateOnUnknownOperation, a later start or
        // a bulk update, or the service lifetime ending. The patch is built before the cookie is
        // popped and sent only after, so send calls made from sendPatch are not buffered into this
        // builder.
        lifetime.onTermination {
            val patch = cookie.builder.build()
            Disposer.dispose(cookie)
            if (patch != null)
                sendPatch(patch)
        }

        return lifetime
    }

    /**
     * Default does nothing; overrides get the fresh lifetime so they can tie their own work to the
     * unknown operation.
     */
    protected open fun beforeBulkUpdateOnUnknownOperation(lifetime: Lifetime)
    {
    }

    /**
     * True while the current lifetime handed out by unknownOperationLifetimes has not been
     * terminated.
     */
    protected val unknownOperationInProgress: Boolean
        get() = !unknownOperationLifetimes.isTerminated

    protected fun endBulkUpdateOnUnknownOperation()
    {
        // Terminating the current lifetime fires the handler registered in
        // startBulkUpdateOnUnknownOperation, so the buffered patch is sent from here.
        unknownOperationLifetimes.terminateCurrent()
    }

    private fun createBulkUpdateCookie(): BulkUpdateCookie {
        // Every new cookie first closes an open unknown-operation update, so a bulk update never
        // nests inside one.
        endBulkUpdateOnUnknownOperation()
        return BulkUpdateCookie(buildersStack)
    }

    /**
     * Sequence of unknown-operation lifetimes, each nested in serviceLifetime, so all of them end
     * when the service does.
     */
    private val unknownOperationLifetimes = SequentialLifetimes(serviceLifetime)

    /**
     * Handle for one bulk update: construction pushes a fresh builder onto the shared stack, and
     * dispose pops it.
     */
    internal class BulkUpdateCookie(private val buildersStack: ArrayDeque<PatchBuilder>) : Disposable {
        val builder: PatchBuilder = PatchBuilder()

        init {
            // If the builder already on top still yields a patch, an error is logged and that
            // builder is removed. Its built patch is discarded before the new builder is pushed.
            buildersStack.peek()?.build()?.let {
                LOG.error(decryptString(38927790 - 30418, -38927790 + 27011, 40733430922208L.toInt()))
                buildersStack.removeFirst()

            }
            buildersStack.addFirst(builder)
        }

        override fun dispose() {
            // Cookies must be disposed in reverse order of creation. The assertion reports a
            // builder that is not on top, and the head is popped whatever the assertion's outcome.
            LOG.assertTrue (buildersStack.peek() == builder)
            buildersStack.removeFirst()
        }

        companion object {
            /**
             * The pool is decoded once, when the companion is initialized, and decryptString
             * indexes it by slot.
             */
            private val encodedStrings: Array<String> = mutableListOf<String>().apply {
                decodePool("", 13, 44, this)
            }.toTypedArray()
            /**
             * Cache of decoded strings with one entry per slot; null means the slot has not been
             * decoded yet.
             */
            private val decodedStrings = arrayOfNulls<String>(2)

            // Splits the length-prefixed pool data into chunks and unmasks each of them.
            private fun decodePool(data: String, firstLength: Int, key: Int, into: MutableList<String>) {
                // Starts at -1 so the first increment lands on 0 for the first chunk, which has no
                // length prefix; later increments step over each length character. Example:
                // firstLength 3 and six characters with a length char of value 2 at index 3 give
                // chunks 0..2 and 4..5; position then reaches 6 and the loop returns.
                var position = -1
                var length = firstLength
                while (true) {
                    position++
                    val chars = data.substring(position, position + length).toCharArray()
                    for (i in chars.indices)
                        // Each char is XORed with the key and a mask chosen by its index within
                        // the chunk, so every chunk restarts at mask position 0.
                        chars[i] = (chars[i].code xor (key xor poolMask(i % 7))).toChar()
                    into.add(String(chars).intern())
                    position += length
                    if (position >= data.length)
                        return
                    // The character after each chunk holds the next chunk's length as its char
                    // code.
                    length = data[position].code
                }
            }

            /**
             * Callers pass i % 7, so positions 0 to 5 use the listed masks and position 6 takes
             * the else value.
             */
            private fun poolMask(position: Int): Int = when (position) {
                0 -> 15
                1 -> 65
                2 -> 32
                3 -> 59
                4 -> 2
                5 -> 25
                else -> 12
            }

            // Decodes a pooled string on first use and caches the result.
            private fun decryptString(index: Int, seed: Int, salt: Int): String {
                // The slot is the low 16 bits of index XOR salt XOR a fixed constant, and it must
                // fall inside both arrays.
                val slot = (index xor salt xor 0xffffbd3d.toInt()) and 0xffff
                // Later calls for the same slot return the cached interned string without decoding
                // again.
                decodedStrings[slot]?.let { return it }
                val chars = encodedStrings[slot].toCharArray()
                // The low byte of the first stored char picks the offset, and it is read before
                // that char is itself decoded.
                val offset = stringOffset(chars[0].code and 0xff)
                // seed XOR salt supplies two starting keys: its low byte for even positions and
                // its second byte for odd positions.
                val mixed = seed xor salt
                var evenKey = (mixed and 0xff) - offset
                // Subtracting the offset can go negative, and adding 256 wraps it back into
                // 0..255; for example, 10 minus 30 gives -20, which becomes 236.
                if (evenKey < 0) evenKey += 256
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) oddKey += 256
                // Even and odd positions form two independent key streams.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // (k ushr 3) or (k shl 5), masked to 8 bits, rotates the key right by 3,
                        // so 9 becomes 33. XOR with the just-decoded char then ties the next key
                        // to the text so far; for example, 33 with char code 65 gives 96.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Interning lets equal decoded strings share one instance.
                val result = String(chars).intern()
                decodedStrings[slot] = result
                return result
            }

            /**
             * Maps the marker byte to an offset. Markers 0..254 are listed, and 255 falls to the
             * else branch.
             */
            private fun stringOffset(marker: Int): Int = when (marker) {
                0 -> 178
                1 -> 75
                2 -> 203
                3 -> 91
                4 -> 150
                5 -> 9
                6 -> 202
                7 -> 208
                8 -> 87
                9 -> 88
                10 -> 196
                11 -> 56
                12 -> 49
                13 -> 187
                14 -> 72
                15 -> 170
                16 -> 25
                17 -> 40
                18 -> 233
                19 -> 177
                20 -> 105
                21 -> 219
                22 -> 51
                23 -> 176
                24 -> 238
                25 -> 43
                26 -> 94
                27 -> 227
                28 -> 230
                29 -> 115
                30 -> 10
                31 -> 55
                32 -> 21
                33 -> 46
                34 -> 35
                35 -> 59
                36 -> 138
                37 -> 66
                38 -> 236
                39 -> 137
                40 -> 129
                41 -> 127
                42 -> 204
                43 -> 225
                44 -> 229
                45 -> 42
                46 -> 33
                47 -> 39
                48 -> 126
                49 -> 213
                50 -> 82
                51 -> 157
                52 -> 54
                53 -> 243
                54 -> 166
                55 -> 255
                56 -> 142
                57 -> 4
                58 -> 239
                59 -> 13
                60 -> 96
                61 -> 162
                62 -> 153
                63 -> 186
                64 -> 31
                65 -> 73
                66 -> 218
                67 -> 192
                68 -> 235
                69 -> 201
                70 -> 60
                71 -> 222
                72 -> 147
                73 -> 23
                74 -> 168
                75 -> 163
                76 -> 1
                77 -> 63
                78 -> 52
                79 -> 12
                80 -> 210
                81 -> 69
                82 -> 146
                83 -> 252
                84 -> 133
                85 -> 211
                86 -> 253
                87 -> 128
                88 -> 244
                89 -> 149
                90 -> 143
                91 -> 228
                92 -> 74
                93 -> 64
                94 -> 28
                95 -> 99
                96 -> 18
                97 -> 182
                98 -> 234
                99 -> 11
                100 -> 112
                101 -> 67
                102 -> 32
                103 -> 158
                104 -> 36
                105 -> 111
                106 -> 179
                107 -> 173
                108 -> 27
                109 -> 171
                110 -> 81
                111 -> 110
                112 -> 122
                113 -> 174
                114 -> 70
                115 -> 224
                116 -> 20
                117 -> 48
                118 -> 125
                119 -> 86
                120 -> 215
                121 -> 184
                122 -> 14
                123 -> 5
                124 -> 124
                125 -> 167
                126 -> 206
                127 -> 247
                128 -> 175
                129 -> 214
                130 -> 246
                131 -> 136
                132 -> 169
                133 -> 24
                134 -> 135
                135 -> 151
                136 -> 156
                137 -> 134
                138 -> 8
                139 -> 165
                140 -> 101
                141 -> 104
                142 -> 107
                143 -> 26
                144 -> 189
                145 -> 164
                146 -> 132
                147 -> 100
                148 -> 47
                149 -> 181
                150 -> 17
                151 -> 71
                152 -> 15
                153 -> 44
                154 -> 79
                155 -> 50
                156 -> 3
                157 -> 140
                158 -> 102
                159 -> 200
                160 -> 57
                161 -> 216
                162 -> 7
                163 -> 84
                164 -> 98
                165 -> 93
                166 -> 19
                167 -> 188
                168 -> 22
                169 -> 220
                170 -> 37
                171 -> 180
                172 -> 152
                173 -> 16
                174 -> 254
                175 -> 155
                176 -> 207
                177 -> 191
                178 -> 76
                179 -> 240
                180 -> 161
                181 -> 117
                182 -> 195
                183 -> 251
                184 -> 199
                185 -> 119
                186 -> 209
                187 -> 120
                188 -> 123
                189 -> 194
                190 -> 154
                191 -> 250
                192 -> 144
                193 -> 212
                194 -> 108
                195 -> 183
                196 -> 2
                197 -> 38
                198 -> 114
                199 -> 197
                200 -> 77
                201 -> 190
                202 -> 172
                203 -> 242
                204 -> 217
                205 -> 145
                206 -> 232
                207 -> 223
                208 -> 193
                209 -> 106
                210 -> 160
                211 -> 95
                212 -> 249
                213 -> 45
                214 -> 68
                215 -> 245
                216 -> 65
                217 -> 116
                218 -> 109
                219 -> 205
                220 -> 113
                221 -> 148
                222 -> 231
                223 -> 61
                224 -> 53
                225 -> 139
                226 -> 226
                227 -> 34
                228 -> 198
                229 -> 130
                230 -> 241
                231 -> 248
                232 -> 29
                233 -> 103
                234 -> 83
                235 -> 141
                236 -> 0
                237 -> 221
                238 -> 89
                239 -> 237
                240 -> 118
                241 -> 131
                242 -> 85
                243 -> 159
                244 -> 41
                245 -> 62
                246 -> 58
                247 -> 92
                248 -> 185
                249 -> 6
                250 -> 121
                251 -> 80
                252 -> 97
                253 -> 78
                254 -> 90
                else -> 30
            }
        }
    }

    companion object {
        /**
         * Two data blocks are decoded into one list in order, so the slots of the first block come
         * before those of the second.
         */
        private val encodedStrings: Array<String> = mutableListOf<String>().apply {
            decodePool("", 6, 109, this)
            decodePool("", 8, 119, this)
        }.toTypedArray()
        /**
         * Per-slot cache for the outer class's messages, shared by all engine instances.
         */
        private val decodedStrings = arrayOfNulls<String>(12)

        /**
         * BulkUpdateCookie, a nested class, also logs through this LOG.
         */
        private val LOG = Logger.getInstance(RdPatchEngine::class.java)

        // Splits the length-prefixed pool data into chunks and unmasks each of them.
        private fun decodePool(data: String, firstLength: Int, key: Int, into: MutableList<String>) {
            // Walks the chunks exactly as the cookie's decodePool does, but with this companion's
            // own key and mask table.
            var position = -1
            var length = firstLength
            while (true) {
                position++
                val chars = data.substring(position, position + length).toCharArray()
                for (i in chars.indices)
                    // Uses the mask table below, not the cookie's.
                    chars[i] = (chars[i].code xor (key xor poolMask(i % 7))).toChar()
                into.add(String(chars).intern())
                position += length
                if (position >= data.length)
                    return
                length = data[position].code
            }
        }

        /**
         * The mask values differ from the cookie's table; again, position 6 comes from the else
         * branch.
         */
        private fun poolMask(position: Int): Int = when (position) {
            0 -> 5
            1 -> 67
            2 -> 119
            3 -> 21
            4 -> 10
            5 -> 115
            else -> 67
        }

        // Decodes a pooled string on first use and caches the result.
        private fun decryptString(index: Int, seed: Int, salt: Int): String {
            // Uses the same slot rule as the cookie's decryptString with a different constant, so
            // the two pools are indexed independently.
            val slot = (index xor salt xor 0x7abf) and 0xffff
            decodedStrings[slot]?.let { return it }
            val chars = encodedStrings[slot].toCharArray()
            // As in the cookie, the marker is taken from the still-encoded first char.
            val offset = stringOffset(chars[0].code and 0xff)
            val mixed = seed xor salt
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) oddKey += 256
            // The key streams and rotation match the cookie's decryptString; only the offset table
            // and slot constant differ.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val result = String(chars).intern()
            decodedStrings[slot] = result
            return result
        }

        /**
         * Offset table for this companion; as in the cookie's table, marker 255 takes the else
         * value.
         */
        private fun stringOffset(marker: Int): Int = when (marker) {
            0 -> 208
            1 -> 227
            2 -> 85
            3 -> 10
            4 -> 189
            5 -> 112
            6 -> 58
            7 -> 153
            8 -> 1
            9 -> 120
            10 -> 173
            11 -> 191
            12 -> 142
            13 -> 239
            14 -> 207
            15 -> 108
            16 -> 65
            17 -> 5
            18 -> 101
            19 -> 50
            20 -> 219
            21 -> 236
            22 -> 135
            23 -> 218
            24 -> 166
            25 -> 16
            26 -> 200
            27 -> 17
            28 -> 204
            29 -> 27
            30 -> 235
            31 -> 96
            32 -> 177
            33 -> 238
            34 -> 157
            35 -> 161
            36 -> 123
            37 -> 230
            38 -> 126
            39 -> 250
            40 -> 118
            41 -> 154
            42 -> 138
            43 -> 62
            44 -> 148
            45 -> 57
            46 -> 129
            47 -> 186
            48 -> 244
            49 -> 147
            50 -> 197
            51 -> 228
            52 -> 133
            53 -> 75
            54 -> 67
            55 -> 87
            56 -> 100
            57 -> 25
            58 -> 89
            59 -> 93
            60 -> 139
            61 -> 48
            62 -> 130
            63 -> 164
            64 -> 61
            65 -> 49
            66 -> 212
            67 -> 30
            68 -> 146
            69 -> 237
            70 -> 79
            71 -> 36
            72 -> 160
            73 -> 140
            74 -> 214
            75 -> 8
            76 -> 206
            77 -> 80
            78 -> 226
            79 -> 167
            80 -> 215
            81 -> 216
            82 -> 18
            83 -> 6
            84 -> 47
            85 -> 198
            86 -> 172
            87 -> 174
            88 -> 122
            89 -> 106
            90 -> 249
            91 -> 111
            92 -> 240
            93 -> 40
            94 -> 42
            95 -> 11
            96 -> 125
            97 -> 124
            98 -> 136
            99 -> 63
            100 -> 134
            101 -> 113
            102 -> 97
            103 -> 39
            104 -> 127
            105 -> 158
            106 -> 183
            107 -> 232
            108 -> 66
            109 -> 20
            110 -> 37
            111 -> 90
            112 -> 203
            113 -> 229
            114 -> 188
            115 -> 33
            116 -> 222
            117 -> 221
            118 -> 99
            119 -> 83
            120 -> 35
            121 -> 3
            122 -> 102
            123 -> 175
            124 -> 41
            125 -> 7
            126 -> 217
            127 -> 179
            128 -> 4
            129 -> 82
            130 -> 77
            131 -> 71
            132 -> 181
            133 -> 91
            134 -> 185
            135 -> 92
            136 -> 12
            137 -> 141
            138 -> 72
            139 -> 56
            140 -> 105
            141 -> 190
            142 -> 201
            143 -> 22
            144 -> 194
            145 -> 107
            146 -> 248
            147 -> 234
            148 -> 176
            149 -> 38
            150 -> 78
            151 -> 54
            152 -> 220
            153 -> 98
            154 -> 195
            155 -> 26
            156 -> 156
            157 -> 132
            158 -> 119
            159 -> 60
            160 -> 109
            161 -> 55
            162 -> 46
            163 -> 64
            164 -> 149
            165 -> 233
            166 -> 192
            167 -> 245
            168 -> 86
            169 -> 121
            170 -> 84
            171 -> 223
            172 -> 28
            173 -> 14
            174 -> 70
            175 -> 15
            176 -> 209
            177 -> 115
            178 -> 202
            179 -> 94
            180 -> 34
            181 -> 168
            182 -> 88
            183 -> 251
            184 -> 51
            185 -> 29
            186 -> 128
            187 -> 19
            188 -> 225
            189 -> 32
            190 -> 199
            191 -> 13
            192 -> 68
            193 -> 205
            194 -> 150
            195 -> 2
            196 -> 213
            197 -> 184
            198 -> 116
            199 -> 255
            200 -> 69
            201 -> 43
            202 -> 110
            203 -> 74
            204 -> 151
            205 -> 73
            206 -> 162
            207 -> 252
            208 -> 155
            209 -> 81
            210 -> 76
            211 -> 44
            212 -> 24
            213 -> 144
            214 -> 165
            215 -> 9
            216 -> 95
            217 -> 169
            218 -> 243
            219 -> 59
            220 -> 104
            221 -> 187
            222 -> 254
            223 -> 52
            224 -> 247
            225 -> 241
            226 -> 210
            227 -> 114
            228 -> 196
            229 -> 53
            230 -> 253
            231 -> 182
            232 -> 103
            233 -> 31
            234 -> 159
            235 -> 131
            236 -> 231
            237 -> 178
            238 -> 224
            239 -> 21
            240 -> 246
            241 -> 163
            242 -> 211
            243 -> 117
            244 -> 137
            245 -> 45
            246 -> 170
            247 -> 145
            248 -> 180
            249 -> 193
            250 -> 171
            251 -> 242
            252 -> 0
            253 -> 143
            254 -> 152
            else -> 23
        }
    }
}
