/*
 * Runs one reconnection for its owner and returns only once `owner.connect` completes without
 * throwing. `run` logs the initial target and starts `probeConnection` on `Dispatchers.Default` in
 * the caller's scope. It then loops, giving each attempt its own nested lifetime, reporting every
 * failure and either waiting the configured delay or rethrowing. Failures of type `N` or
 * `FatalConnectionException` are rethrown unless the target in `connectionState` changed during
 * the attempt. After a success the probe job is cancelled and the elapsed time is reported and
 * logged. Log text comes from a companion string table that is decoded lazily and cached per slot.
 */
package com.jetbrains.thinclient.reconnect

import com.intellij.platform.split.connection.u.u.N
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.reconnect.errors.FatalConnectionException
import com.jetbrains.thinclient.reconnect.settings.ReconnectSettings
import com.jetbrains.thinclient.reconnect.state.ConnectionStatus
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * `connectionState` is read again at every attempt, so a target published elsewhere while retrying
 * is used by the next attempt; `owner` supplies logging, session lifetimes, `connect`, link
 * statistics and timing reports.
 */
internal class ReconnectLoop(
    private val connectionState: StateFlow<ConnectionInfo>,
    private val owner: ReconnectManager,
) {
    /**
     * Returns normally only after a successful connect. Otherwise it exits by throwing: a
     * `CancellationException` from the scope or from `connect`, or the
     * `N`/`FatalConnectionException` failure when the target stayed the same.
     */
    suspend fun run(scope: CoroutineScope) {
        // Only the low 32 bits of this `Long` survive `toInt()`, and that same `Int` is passed as
        // `key` to every `decode` call in this method.
        val stringKey = 86753199379841L
        val initial = connectionState.value
        owner.log(
            ReconnectManager.LOG,
            decode(845008290 + 22841, 845008290 + (-23322).toChar().code, stringKey.toInt()) + initial.uri()
        )
        // The probe runs as a child of `scope`, beside the retry loop rather than inside it; it is
        // cancelled after the loop exits by a successful connect.
        val monitor = scope.launch(Dispatchers.Default) {
            probeConnection(initial, scope)
        }
        // Every attempt below creates a nested child of this one session lifetime, so terminating
        // a failed attempt tears down only that attempt's resources.
        val lifetime = owner.sessionLifetimes.next()
        var current = connectionState.value
        // Marked before the first attempt, so the reported total covers every failed attempt and
        // every retry delay, not just the final connect.
        val startTime = TimeSource.Monotonic.markNow()
        while (true) {
            // Throws `CancellationException` if `scope` was cancelled, which stops retrying
            // between attempts even when `connect` itself does not notice cancellation.
            scope.ensureActive()
            // Re-read here so each retry, including the immediate retry after a target change,
            // connects to the latest published target.
            current = connectionState.value
            ConnectionStatus.receiver.setState(ConnectionStateKind.Connecting)
            val lifetimeDef = lifetime.createNested()
            // A `val` assigned exactly once in the generic catch below; the try path either breaks
            // or rethrows, so the compiler accepts it as definitely assigned afterwards.
            val exception: Throwable
            try {
                owner.connect(lifetimeDef.lifetime, current)
                // Leaves the loop with `current` holding the target that connected, which the
                // success log below reports.
                break
            } catch (e: CancellationException) {
                lifetimeDef.terminate()
                throw e
            } catch (e: Throwable) {
                exception = e
            }
            // Terminated before reporting and before the retry delay, so a failed attempt's
            // resources do not stay alive through the wait.
            lifetimeDef.terminate()

            // Reported for every non-cancellation failure, including the ones rethrown below; the
            // ping values are truncated to `Int`.
            CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
                owner.link.connection().uri(),
                true,
                owner.link.connection().uri(),
                owner.link.statistics().pingDirect.value.toInt(),
                owner.link.statistics().pingUiThread.value.toInt()
            )

            // Every other exception type falls through to the delayed retry at the end of the
            // loop.
            if (exception is N || exception is FatalConnectionException) {
                // Such failures are retried at once only if the target has changed meanwhile
                val uri = connectionState.value.uri()
                // Example: the attempt used target A (`current`); if `connectionState` now holds
                // B, the loop continues with no delay and the next attempt reads B; if it still
                // holds A, the failure is logged and rethrown.
                if (current.uri() != uri) {
                    owner.log(
                        ReconnectManager.LOG,
                        decode(845008290 + 22840, -845008290 + -(-23312).toChar().code, stringKey.toInt()) + uri +
                            decode(845008290 + 22839, -845008290 + -(-20389).toChar().code, stringKey.toInt()) +
                            current.uri() +
                            decode(845008290 + 22838, -845008290 - 13057, stringKey.toInt())
                    )
                    // Skips the retry delay at the bottom of the loop, because the new target has
                    // not yet been tried.
                    continue
                }
                // The two branches differ only in their message text; both attach the exception to
                // the log entry.
                if (exception is N) {
                    owner.log(
                        ReconnectManager.LOG,
                        decode(845008290 + 22845, 845008290 + 25892, stringKey.toInt()) + exception.message +
                            decode(845008290 + 22844, -845008290 + -(-27434).toChar().code, stringKey.toInt()),
                        exception
                    )
                } else {
                    owner.log(
                        ReconnectManager.LOG,
                        decode(845008290 + 22843, -845008290 + -(-29273).toChar().code, stringKey.toInt()) +
                            exception.message +
                            decode(845008290 + 22842, 845008290 + (-27122).toChar().code, stringKey.toInt()),
                        exception
                    )
                }
                // Rethrows the original exception. On this path neither the monitor cancel nor the
                // reconnect-time report below is reached.
                throw exception
            }

            // Read on every failure, so a settings change applies to the next wait without
            // restarting the loop.
            val retryDelay = ReconnectSettings.getInstance().reconnectDelay()
            owner.log(
                ReconnectManager.LOG,
                decode(845008290 + 22833, -845008290 - 14008, stringKey.toInt()) + exception.message +
                    decode(845008290 + 22832, 845008290 + (-22781).toChar().code, stringKey.toInt()) +
                    retryDelay.toString(),
                exception
            )
            // `delay` suspends cancellably, so cancelling `scope` during the wait ends `run` with
            // `CancellationException`.
            delay(retryDelay)
        }
        // Measured from `startTime`, so this includes all failed attempts and their delays as well
        // as the final successful connect.
        val totalDelay = startTime.elapsedNow()
        // Stops the probe only once a connection has been made.
        monitor.cancel()
        // If `scope` was cancelled around the moment of success, this throws before the time is
        // reported or logged.
        scope.ensureActive()
        owner.reportReconnectTime(totalDelay)
        owner.log(
            ReconnectManager.LOG,
            decode(845008290 + 22831, -845008290 - 29323, stringKey.toInt()) + current.uri() +
                decode(845008290 + 22830, -845008290 + -(-24121).toChar().code, stringKey.toInt()) +
                totalDelay.inWholeMilliseconds +
                decode(845008290 + 22837, -845008290 - 24317, stringKey.toInt())
        )
    }

    /**
     * `encoded` holds the 14 strings built once in `init`; `decoded` is a same-sized cache that
     * `decode` fills on demand, one slot per distinct message.
     */
    private companion object {
        private val encoded: Array<String?>
        private val decoded: Array<String?>

        /**
         * `init` walks two blocks as length-prefixed chunks. After each chunk, the char at the
         * next offset gives the next chunk's length, and the `offset++` at the loop head then
         * steps past that length char. Every char of a chunk is XOR-ed with `key xor mask`, and
         * each resulting string is interned and stored.
         */
        init {
            val strings = arrayOfNulls<String>(14)
            var count = 0
            var data = ""
            var length = data.length
            var chunkLength = 43
            var offset = -1
            var key = 114
            var lastBlock = false
            while (true) {
                offset++
                val chars = data.substring(offset, offset + chunkLength).toCharArray()
                var j = 0
                do {
                    // The mask cycles with period 7 over positions in a chunk: position 7 uses the
                    // same mask as position 0. It is combined with the block's `key` before being
                    // applied.
                    val mask = when (j % 7) {
                        0 -> 119
                        1 -> 74
                        2 -> 12
                        3 -> 21
                        4 -> 49
                        5 -> 81
                        else -> 99
                    }
                    chars[j] = (chars[j].code xor (key xor mask)).toChar()
                    j++
                } while (j < chars.size)
                // `count` grows by one per chunk, so both blocks together can hold at most 14
                // chunks before `strings` runs out of slots.
                strings[count++] = String(chars).intern()
                offset += chunkLength
                if (offset < length) {
                    chunkLength = data[offset].code
                    continue
                }
                // `lastBlock` is set once the first block is exhausted, so the loop ends after the
                // second block is exhausted rather than switching blocks again.
                if (lastBlock) {
                    break
                }
                // Switch over to the second encoded block
                data = ""
                length = data.length
                chunkLength = 3
                offset = -1
                key = 43
                lastBlock = true
            }
            // `decoded` starts all null; entries are filled only when `decode` first asks for a
            // slot.
            encoded = strings
            decoded = arrayOfNulls(14)
        }

        // Lazily decodes an entry of the encoded string table and caches it
        private fun decode(index: Int, seed: Int, key: Int): String {
            // The slot is the low 16 bits of `index xor key xor` a constant. Each call site passes
            // a different `index`, and any slot outside 0..13 makes the array access throw.
            val slot = (index xor key xor 0xfffff35a.toInt()) and 0xffff
            // Each slot is decoded once and then served from the cache. Two threads racing on the
            // same slot may both decode it, each storing an equal interned string.
            if (decoded[slot] == null) {
                val chars = encoded[slot]!!.toCharArray()
                // The shift is looked up in a 256-entry table using the low byte of the entry's
                // first stored char, which is itself decoded like the rest afterwards.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 252
                    1 -> 106
                    2 -> 77
                    3 -> 131
                    4 -> 25
                    5 -> 213
                    6 -> 167
                    7 -> 4
                    8 -> 111
                    9 -> 34
                    10 -> 31
                    11 -> 196
                    12 -> 183
                    13 -> 102
                    14 -> 75
                    15 -> 135
                    16 -> 174
                    17 -> 210
                    18 -> 64
                    19 -> 118
                    20 -> 193
                    21 -> 204
                    22 -> 214
                    23 -> 117
                    24 -> 98
                    25 -> 74
                    26 -> 179
                    27 -> 28
                    28 -> 32
                    29 -> 246
                    30 -> 129
                    31 -> 144
                    32 -> 73
                    33 -> 200
                    34 -> 2
                    35 -> 182
                    36 -> 141
                    37 -> 47
                    38 -> 42
                    39 -> 54
                    40 -> 0
                    41 -> 50
                    42 -> 223
                    43 -> 155
                    44 -> 212
                    45 -> 87
                    46 -> 232
                    47 -> 46
                    48 -> 137
                    49 -> 235
                    50 -> 186
                    51 -> 57
                    52 -> 43
                    53 -> 192
                    54 -> 153
                    55 -> 93
                    56 -> 39
                    57 -> 236
                    58 -> 147
                    59 -> 44
                    60 -> 78
                    61 -> 17
                    62 -> 247
                    63 -> 176
                    64 -> 10
                    65 -> 26
                    66 -> 45
                    67 -> 166
                    68 -> 6
                    69 -> 35
                    70 -> 251
                    71 -> 237
                    72 -> 201
                    73 -> 218
                    74 -> 132
                    75 -> 151
                    76 -> 70
                    77 -> 138
                    78 -> 101
                    79 -> 168
                    80 -> 226
                    81 -> 150
                    82 -> 164
                    83 -> 60
                    84 -> 238
                    85 -> 140
                    86 -> 80
                    87 -> 52
                    88 -> 88
                    89 -> 36
                    90 -> 104
                    91 -> 103
                    92 -> 130
                    93 -> 92
                    94 -> 177
                    95 -> 158
                    96 -> 136
                    97 -> 243
                    98 -> 187
                    99 -> 195
                    100 -> 242
                    101 -> 68
                    102 -> 37
                    103 -> 139
                    104 -> 162
                    105 -> 194
                    106 -> 97
                    107 -> 55
                    108 -> 170
                    109 -> 65
                    110 -> 198
                    111 -> 154
                    112 -> 30
                    113 -> 121
                    114 -> 128
                    115 -> 222
                    116 -> 133
                    117 -> 82
                    118 -> 199
                    119 -> 7
                    120 -> 215
                    121 -> 244
                    122 -> 240
                    123 -> 216
                    124 -> 19
                    125 -> 63
                    126 -> 134
                    127 -> 90
                    128 -> 119
                    129 -> 122
                    130 -> 41
                    131 -> 18
                    132 -> 76
                    133 -> 62
                    134 -> 169
                    135 -> 58
                    136 -> 239
                    137 -> 99
                    138 -> 12
                    139 -> 71
                    140 -> 230
                    141 -> 59
                    142 -> 180
                    143 -> 205
                    144 -> 248
                    145 -> 112
                    146 -> 203
                    147 -> 16
                    148 -> 148
                    149 -> 105
                    150 -> 149
                    151 -> 69
                    152 -> 152
                    153 -> 163
                    154 -> 209
                    155 -> 11
                    156 -> 89
                    157 -> 91
                    158 -> 125
                    159 -> 113
                    160 -> 165
                    161 -> 185
                    162 -> 202
                    163 -> 234
                    164 -> 189
                    165 -> 20
                    166 -> 211
                    167 -> 79
                    168 -> 84
                    169 -> 100
                    170 -> 110
                    171 -> 15
                    172 -> 181
                    173 -> 72
                    174 -> 94
                    175 -> 67
                    176 -> 1
                    177 -> 219
                    178 -> 8
                    179 -> 254
                    180 -> 157
                    181 -> 229
                    182 -> 53
                    183 -> 207
                    184 -> 86
                    185 -> 115
                    186 -> 156
                    187 -> 116
                    188 -> 96
                    189 -> 40
                    190 -> 83
                    191 -> 245
                    192 -> 255
                    193 -> 38
                    194 -> 126
                    195 -> 220
                    196 -> 24
                    197 -> 146
                    198 -> 9
                    199 -> 161
                    200 -> 124
                    201 -> 66
                    202 -> 48
                    203 -> 197
                    204 -> 13
                    205 -> 208
                    206 -> 142
                    207 -> 27
                    208 -> 51
                    209 -> 188
                    210 -> 253
                    211 -> 224
                    212 -> 33
                    213 -> 175
                    214 -> 217
                    215 -> 5
                    216 -> 107
                    217 -> 160
                    218 -> 23
                    219 -> 143
                    220 -> 241
                    221 -> 29
                    222 -> 206
                    223 -> 225
                    224 -> 184
                    225 -> 172
                    226 -> 249
                    227 -> 61
                    228 -> 250
                    229 -> 95
                    230 -> 178
                    231 -> 228
                    232 -> 108
                    233 -> 233
                    234 -> 120
                    235 -> 190
                    236 -> 114
                    237 -> 81
                    238 -> 227
                    239 -> 56
                    240 -> 21
                    241 -> 123
                    242 -> 109
                    243 -> 3
                    244 -> 171
                    245 -> 191
                    246 -> 127
                    247 -> 173
                    248 -> 231
                    249 -> 85
                    250 -> 221
                    251 -> 14
                    252 -> 22
                    253 -> 49
                    254 -> 159
                    else -> 145
                }
                // `seed xor key` supplies two starting bytes: the low byte for even positions and
                // the second byte for odd ones. Each has the shift subtracted, and a negative
                // result is wrapped by adding 256; for example 10 - 25 = -15 becomes 241.
                val mixed = seed xor key
                var even = (mixed and 0xff) - shift
                if (even < 0) {
                    even += 256
                }
                var odd = ((mixed and 0xffff) ushr 8) - shift
                if (odd < 0) {
                    odd += 256
                }
                // Each char is XOR-ed with its lane's running byte. That byte is then rotated
                // right by 3 within 8 bits (1 becomes 32) and XOR-ed with the just-decoded char,
                // so every output depends on all earlier chars of the same lane.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor even).toChar()
                        even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor odd).toChar()
                        odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Interning and caching here means later calls for the same slot return the
                // identical `String` instance without decoding again.
                decoded[slot] = String(chars).intern()
            }
            return decoded[slot]!!
        }
    }
}
