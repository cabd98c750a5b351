/*
 * Watches a remote UI component for drawing operations that pile up without being flushed, and can
 * log, repair and force a flush when that happens. The constructor schedules a first inspection
 * after a start-up delay, and each inspection then reschedules itself at a fixed interval until
 * the alarm is disposed. Callers record each flush through notifyFlush, and inspect compares the
 * time since then with the interval. Its settings are read once from system properties, with names
 * decoded by a cached string decoder in the companion. When the gap is too long, inspect reads
 * Swing repaint-manager, buffer-strategy, vsync and root-pane state by reflection and can log it,
 * replace or turn it on, then flush.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.rdserver.lux.util

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.Alarm
import com.jetbrains.rd.platform.codeWithMe.lux.util.setField
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.sun.java.swing.SwingUtilities3
import javax.swing.JRootPane
import javax.swing.RepaintManager
import javax.swing.RootPaneContainer
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

/**
 * The alarm's parent is the adapter's disposable, so disposing the adapter also disposes this
 * alarm and ends the inspection loop through isDisposed.
 */
class LuxFlushAwareAlarm(private val myLuxComponentAdapter: LuxComponentAdapter) :
    Alarm(myLuxComponentAdapter.disposable) {
    /**
     * Companion properties are initialized top to bottom, so both string tables must stay declared
     * above the first decrypt call; moved below it, decrypt would read uninitialized arrays during
     * class initialization.
     */
    companion object {
        /**
         * toInt keeps only the low 32 bits of the literal; this seed is shared by every decode in
         * the companion, while inspect uses its own local seed.
         */
        private val STRING_SEED = 128399698807020L.toInt()

        // encoded string table of this class and its decoded cache
        private val encryptedStrings: Array<String?> = unpackStrings()
        /**
         * Per-slot cache of decoded strings; decrypt fills a slot on first use, and any slot it
         * computes must fall in 0..39 to index this array.
         */
        private val decryptedStrings = arrayOfNulls<String>(40)

        /**
         * The *_KEY values are decoded once at class load; each lookup just below decodes its
         * property name through its own decrypt call.
         */
        private val FLUSH_AWARE_ENABLED_KEY = decrypt(-1651504262, -1651476942, STRING_SEED)
        /**
         * Enabled unless the property is set: absent gives null != false, so true; "true" in any
         * case stays true; any other text such as "no" or "0" turns the watchdog off.
         */
        private val FLUSH_AWARE_ENABLED = run {
            val v =
                java.lang.System.getProperty(decrypt(-1651482000 - 22317, -1651482000 - -6985, STRING_SEED))
            return@run v?.toBoolean() != false
        }

        private val FLUSH_AWARE_INFORM_KEY = decrypt(-1651504261, 1651491944, STRING_SEED)
        private val FLUSH_AWARE_INFORM = run {
            val v =
                java.lang.System.getProperty(decrypt(-1651482000 - 22316, -1651482000 - 6572, STRING_SEED))
            return@run v?.toBoolean() != false
        }

        private val FLUSH_AWARE_INTERVAL_KEY = decrypt(-1651504260, 1651480339, STRING_SEED)
        /**
         * Milliseconds, used both as the staleness threshold in inspect and as the delay between
         * inspections; a missing or non-integer value such as "fast" falls back to 100.
         */
        private val FLUSH_AWARE_INTERVAL = run {
            val v =
                java.lang.System.getProperty(decrypt(-1651482000 - 22315, -1651482000 - 17491, STRING_SEED))
            return@run v?.toIntOrNull() ?: 100
        }

        private val FLUSH_AWARE_FIRST_FLUSH_DELAY_KEY = decrypt(-1651504259, -1651495717, STRING_SEED)
        /**
         * Delay in milliseconds before the first inspection, giving 2000 when the property is
         * missing or not an integer.
         */
        private val FLUSH_AWARE_FIRST_FLUSH_DELAY = run {
            val v =
                java.lang.System.getProperty(decrypt(-1651482000 - 22314, -1651482000 - 12111, STRING_SEED))
            return@run v?.toIntOrNull() ?: 2000
        }

        private val FLUSH_AWARE_FORCE_FLUSH_KEY = decrypt(-1651504258, 1651504301, STRING_SEED)
        /**
         * Same default-true rule as above; when on, inspect calls flush on the adapter after a
         * stale gap and adds an extra fragment to the warning.
         */
        private val FLUSH_AWARE_FORCE_FLUSH = run {
            val v =
                java.lang.System.getProperty(decrypt(-1651482000 - 22313, -1651482000 - 19353, STRING_SEED))
            return@run v?.toBoolean() != false
        }

        private val FLUSH_AWARE_AUTO_RECOVERY = decrypt(-1651504257, 1651492305, STRING_SEED)
        /**
         * Default-true switch for the repair steps in inspect; setting the property to anything
         * but "true" leaves only the warning and optional flush.
         */
        private val FLUSH_AWARE_AUTO_RECOVERY_ENABLED = run {
            val v =
                java.lang.System.getProperty(decrypt(-1651482000 - 22264, 1651482000 - 1886, STRING_SEED))
            return@run v?.toBoolean() != false
        }

        private val logger = Logger.getInstance(LuxFlushAwareAlarm::class.java)

        // splits the packed tables into segments, each prefixed by its length, and unmasks them
        private fun unpackStrings(): Array<String?> {
            // Forty entries, the same size as the decoded cache, so each packed segment gets one
            // slot that decrypt can address.
            val strings = arrayOfNulls<String>(40)
            var count = 0
            var packed = ""
            var segmentLength = 7
            var key = 85
            var position = -1
            var secondPass = false
            while (true) {
                position++
                val chars = packed.substring(position, position + segmentLength).toCharArray()
                for (j in chars.indices) {
                    // Each char is XORed with the pass key combined with a position mask that
                    // repeats every seven chars.
                    chars[j] = (chars[j].code xor (key xor segmentMask(j % 7))).toChar()
                }
                strings[count++] = String(chars).intern()
                position += segmentLength
                // The char right after a segment holds the length of the next one, so the loop
                // walks a chain of length-prefixed segments.
                if (position < packed.length) {
                    segmentLength = packed[position].code
                    continue
                }
                // Two passes run, the second with segment length 25 and key 51; the loop ends when
                // the second pass runs out of data.
                if (secondPass) break
                secondPass = true
                packed = ""
                segmentLength = 25
                key = 51
                position = -1
            }
            return strings
        }

        /**
         * Maps a position 0..6 to its mask; callers pass j % 7, so the else branch only serves
         * index 6.
         */
        private fun segmentMask(index: Int): Int = when (index) {
            0 -> 76
            1 -> 26
            2 -> 39
            3 -> 111
            4 -> 85
            5 -> 124
            else -> 83
        }

        // decodes one table entry on first use and caches it
        private fun decrypt(index: Int, keyPart: Int, seed: Int): String {
            // Only the low 16 bits of index xor seed xor the constant are kept, so different call
            // sites may share a slot only if they produce the same value.
            val slot = (index xor seed xor 0xffffc3b4.toInt()) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The first char's low byte, run through substitute, gives the offset that both
                // running keys start from.
                val offset = substitute(chars[0].code and 0xff)
                val mixed = keyPart xor seed
                // The low byte of keyPart xor seed, minus the offset, wrapped into 0..255; for
                // example, a low byte of 16 and an offset of 20 give -4, then 252.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                // Second byte of the mixed value, minus the same offset and wrapped the same way,
                // keys the odd positions.
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        // The key rotates right by three bits within a byte and then mixes in the
                        // char just decoded, so each char depends on all earlier chars of its
                        // parity; a key of 1 rotates to 32.
                        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Stored interned, so later calls for the same slot return the same instance
                // without decoding again.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }

        /**
         * Byte-to-byte lookup used only for the decode offset; its input is masked to 0..255, so
         * else covers 255.
         */
        private fun substitute(value: Int): Int = when (value) {
            0 -> 188
            1 -> 29
            2 -> 200
            3 -> 107
            4 -> 83
            5 -> 239
            6 -> 212
            7 -> 251
            8 -> 174
            9 -> 126
            10 -> 86
            11 -> 125
            12 -> 195
            13 -> 198
            14 -> 142
            15 -> 181
            16 -> 66
            17 -> 186
            18 -> 249
            19 -> 23
            20 -> 134
            21 -> 151
            22 -> 137
            23 -> 73
            24 -> 76
            25 -> 235
            26 -> 0
            27 -> 4
            28 -> 205
            29 -> 59
            30 -> 100
            31 -> 62
            32 -> 133
            33 -> 211
            34 -> 241
            35 -> 30
            36 -> 87
            37 -> 9
            38 -> 216
            39 -> 220
            40 -> 202
            41 -> 191
            42 -> 158
            43 -> 204
            44 -> 10
            45 -> 104
            46 -> 25
            47 -> 175
            48 -> 71
            49 -> 99
            50 -> 84
            51 -> 2
            52 -> 152
            53 -> 254
            54 -> 118
            55 -> 1
            56 -> 144
            57 -> 50
            58 -> 209
            59 -> 48
            60 -> 112
            61 -> 69
            62 -> 140
            63 -> 122
            64 -> 7
            65 -> 41
            66 -> 255
            67 -> 164
            68 -> 90
            69 -> 244
            70 -> 238
            71 -> 199
            72 -> 93
            73 -> 81
            74 -> 94
            75 -> 37
            76 -> 177
            77 -> 167
            78 -> 139
            79 -> 13
            80 -> 78
            81 -> 120
            82 -> 85
            83 -> 21
            84 -> 121
            85 -> 210
            86 -> 229
            87 -> 82
            88 -> 28
            89 -> 207
            90 -> 236
            91 -> 65
            92 -> 242
            93 -> 190
            94 -> 42
            95 -> 115
            96 -> 245
            97 -> 189
            98 -> 185
            99 -> 233
            100 -> 79
            101 -> 213
            102 -> 141
            103 -> 230
            104 -> 26
            105 -> 197
            106 -> 57
            107 -> 58
            108 -> 70
            109 -> 3
            110 -> 222
            111 -> 250
            112 -> 131
            113 -> 243
            114 -> 63
            115 -> 150
            116 -> 103
            117 -> 40
            118 -> 178
            119 -> 43
            120 -> 127
            121 -> 157
            122 -> 130
            123 -> 180
            124 -> 143
            125 -> 75
            126 -> 135
            127 -> 72
            128 -> 237
            129 -> 44
            130 -> 11
            131 -> 53
            132 -> 89
            133 -> 106
            134 -> 192
            135 -> 49
            136 -> 208
            137 -> 91
            138 -> 217
            139 -> 221
            140 -> 201
            141 -> 129
            142 -> 38
            143 -> 156
            144 -> 169
            145 -> 116
            146 -> 231
            147 -> 60
            148 -> 19
            149 -> 88
            150 -> 16
            151 -> 253
            152 -> 247
            153 -> 193
            154 -> 5
            155 -> 161
            156 -> 6
            157 -> 24
            158 -> 240
            159 -> 14
            160 -> 31
            161 -> 80
            162 -> 108
            163 -> 226
            164 -> 55
            165 -> 34
            166 -> 149
            167 -> 67
            168 -> 232
            169 -> 138
            170 -> 117
            171 -> 194
            172 -> 184
            173 -> 61
            174 -> 36
            175 -> 163
            176 -> 166
            177 -> 35
            178 -> 27
            179 -> 165
            180 -> 203
            181 -> 248
            182 -> 182
            183 -> 101
            184 -> 98
            185 -> 123
            186 -> 173
            187 -> 15
            188 -> 187
            189 -> 246
            190 -> 160
            191 -> 97
            192 -> 46
            193 -> 228
            194 -> 132
            195 -> 206
            196 -> 148
            197 -> 111
            198 -> 114
            199 -> 170
            200 -> 95
            201 -> 223
            202 -> 147
            203 -> 105
            204 -> 102
            205 -> 12
            206 -> 33
            207 -> 52
            208 -> 54
            209 -> 145
            210 -> 64
            211 -> 218
            212 -> 124
            213 -> 74
            214 -> 39
            215 -> 214
            216 -> 113
            217 -> 168
            218 -> 22
            219 -> 110
            220 -> 77
            221 -> 68
            222 -> 8
            223 -> 136
            224 -> 153
            225 -> 155
            226 -> 162
            227 -> 234
            228 -> 154
            229 -> 183
            230 -> 179
            231 -> 196
            232 -> 45
            233 -> 109
            234 -> 219
            235 -> 224
            236 -> 176
            237 -> 51
            238 -> 227
            239 -> 215
            240 -> 96
            241 -> 119
            242 -> 47
            243 -> 171
            244 -> 92
            245 -> 18
            246 -> 17
            247 -> 159
            248 -> 32
            249 -> 252
            250 -> 128
            251 -> 20
            252 -> 225
            253 -> 56
            254 -> 146
            else -> 172
        }
    }

    /**
     * Set to creation time, so the first inspection measures from construction; only notifyFlush
     * moves it later, and inspect's own forced flush does not reset it.
     */
    private var lastFlushTime = java.time.Instant.now()!!

    /**
     * When the watchdog is off, nothing is ever scheduled and inspect never runs for this
     * instance.
     */
    init {
        if (FLUSH_AWARE_ENABLED) {
            schedule(FLUSH_AWARE_FIRST_FLUSH_DELAY)
        }
    }

    /**
     * Records a flush, so a later inspection sees a short gap and does nothing.
     */
    fun notifyFlush() {
        lastFlushTime = java.time.Instant.now()
    }

    /**
     * Acts only when the adapter is bound, has pending draw operations and has gone longer than
     * the interval without a recorded flush; it then always reschedules itself unless disposed.
     */
    private fun inspect() {
        // Local seed for this method's decodes; their slots share the companion cache, so repeated
        // inspections reuse decoded text.
        val seed = 102000805151275L.toInt()
        val now = java.time.Instant.now()
        val diffSinceLastFlushInMs = now.toEpochMilli() - lastFlushTime.toEpochMilli()
        val awaitingCommands = myLuxComponentAdapter.drawOperationsCollected()

        // With the default interval of 100, a gap of 250 ms and 3 pending operations passes; with
        // 0 pending operations nothing is done however long the gap is.
        if (myLuxComponentAdapter.isBound() && awaitingCommands > 0 && diffSinceLastFlushInMs > FLUSH_AWARE_INTERVAL) {
            val window = myLuxComponentAdapter.window
            // The cast requires the adapter's window to implement RootPaneContainer, or it throws
            // ClassCastException; rootPane may still be null.
            val jRootPane = (window as RootPaneContainer).rootPane

            val repaintManager = RepaintManager.currentManager(window)!!

            // Searches the runtime class's properties by decoded name and opens access before
            // reading; if no property matches, the !! on its value throws.
            @Suppress("UNCHECKED_CAST") val managerDelegateField =
                repaintManager::class.memberProperties.firstOrNull { it.name == decrypt(373156290 - 10277, 373156290 - 20543, seed) } as? KProperty1<RepaintManager, Any?>
            managerDelegateField?.isAccessible = true

            val managerDelegateClassName =
                managerDelegateField?.get(repaintManager)!!
                    .let { managerDelegate -> managerDelegate::class.java.name.split("").last() }
            // Null when no buffer strategy has been created for the window, which the recovery
            // step checks.
            val bufferStrategy = window.bufferStrategy
            val vsyncRequested =
                SwingUtilities3.isVsyncRequested(window)
            // Null when there is no root pane, no matching property, or a value that is not a
            // Boolean.
            val rootPaneFlag = jRootPane?.let { root ->
                @Suppress("UNCHECKED_CAST")
                val rootPaneFlagField =
                    root::class.memberProperties.firstOrNull { it.name == decrypt(373156290 - 10279, -373156290 - -22534, seed) } as? KProperty1<JRootPane, Any?>
                rootPaneFlagField?.isAccessible = true
                rootPaneFlagField?.get(root) as? Boolean
            }

            if (FLUSH_AWARE_INFORM) {
                val forceFlushNote =
                    if (FLUSH_AWARE_FORCE_FLUSH) decrypt(373156290 - 10280, 373156290 - 7243, seed) else ""
                // Joins decoded text fragments with the gathered values, then trims indentation
                // from the whole message before logging it as a warning.
                val informationMessage = (decrypt(373156290 - 10281, -373156290 - -14058, seed) + diffSinceLastFlushInMs
                        + decrypt(373156290 - 10282, 373156290 - 18477, seed) + awaitingCommands
                        + decrypt(373156290 - 10283, 373156290 - 7652, seed) + forceFlushNote
                        + decrypt(373156290 - 10284, 373156290 - 19935, seed) + managerDelegateClassName
                        + decrypt(373156290 - 10285, 373156290 - 4945, seed) + bufferStrategy
                        + decrypt(373156290 - 10286, 373156290 - 3715, seed) + vsyncRequested
                        + decrypt(373156290 - 10287, 373156290 - 5902, seed) + rootPaneFlag
                        + decrypt(373156290 - 10288, 373156290 - 26866, seed)).trimIndent()

                logger.warn(
                    informationMessage
                )
            }

            // Each repair step logs first and then changes state only if the value read above
            // shows it is needed.
            if (FLUSH_AWARE_AUTO_RECOVERY_ENABLED) {
                logger.info(decrypt(373156290 - 10289, -373156290 - -16464, seed))
                logger.info(decrypt(373156290 - 10290, -373156290 - -13483, seed))

                // replace the repaint manager's delegate with a fresh instance of another class
                if (managerDelegateClassName != decrypt(373156290 - 10291, 373156290 - 17381, seed)) {
                    logger.info(decrypt(373156290 - 10292, -373156290 - 2861, seed))
                    // Loads the class by decoded name and builds it through its no-argument
                    // constructor made accessible; a missing class or constructor throws here.
                    val replacementClass =
                        Class.forName(decrypt(373156290 - 10293, -373156290 - -22103, seed))
                    val replacementConstructor =
                        replacementClass.getDeclaredConstructor()
                    replacementConstructor.isAccessible = true
                    val replacement = replacementConstructor.newInstance()
                    repaintManager.setField(decrypt(373156290 - 10294, -373156290 - -11372, seed), replacement)
                }

                // create a buffer strategy when the window has none
                logger.info(decrypt(373156290 - 10295, 373156290 - 24317, seed))
                if (bufferStrategy == null) {
                    logger.info(decrypt(373156290 - 10296, -373156290 - -20661, seed))
                    // Two buffers, so the window is double-buffered.
                    window.createBufferStrategy(2)
                }

                // request vsync when it is not requested yet
                logger.info(decrypt(373156290 - 10297, 373156290 - 4495, seed))
                if (!vsyncRequested) {
                    logger.info(decrypt(373156290 - 10298, 373156290 - 20297, seed))
                    // setVsyncRequested is called only when isVsyncRequested returned false.
                    SwingUtilities3.setVsyncRequested(window, true)
                }

                // switch the root pane flag on when it reads false
                logger.info(decrypt(373156290 - 10299, 373156290 + 3984, seed))
                // Compared with false and not negated, so a null flag from a missing pane or
                // property skips the repair.
                if (rootPaneFlag == false) {
                    logger.info(decrypt(373156290 - 10300, -373156290 - -10169, seed))
                    jRootPane.setField(decrypt(373156290 - 10301, 373156290 - 19192, seed), true)
                }
            }

            // Runs after the repair steps, so the flush sees any replaced delegate, new buffer
            // strategy or vsync request.
            if (FLUSH_AWARE_FORCE_FLUSH)
                myLuxComponentAdapter.flush()
        }

        // Stops the self-rescheduling chain once the alarm is disposed with its parent.
        if (isDisposed)
            return
        schedule(FLUSH_AWARE_INTERVAL)
    }

    private fun schedule(delay: Int) {
        // ModalityState.any lets the request run even while a modal dialog is open, so checks
        // continue during modal work.
        this.addRequest({ inspect() }, delay, ModalityState.any())
    }
}
