/*
 * Adds causality metadata to outgoing RPC call requests and waits on causality metadata carried
 * back in call results. For each request, interceptCallRequest runs withClock, which adds the
 * client vector clock from the bound database context, and then withPatchEngine, which adds the
 * index of the frontend session's last queued async request. Each step returns the request
 * unchanged when its data is absent. For each result, interceptCallResult reads a server clock
 * from the meta map and suspends until it is reached, turning a clock timeout into
 * RpcCausalityTimeout. Meta keys and log texts come from a string table built at initialization
 * and decoded lazily by decodeString.
 */
package com.intellij.platform.kernel.frontend.split

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.platform.codeWithMe.patchEngine.PatchEngineSynchronizationData
import com.jetbrains.rdclient.client.getFrontendSessionOrNull
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rhizomedb.DbContext

import fleet.kernel.TimedOutWaitingForClockException
import fleet.kernel.Transactor
import fleet.kernel.await
import fleet.kernel.db
import fleet.kernel.rebase.clientClock
import fleet.rpc.client.RpcCausalityTimeout
import fleet.rpc.client.RpcInterceptor
import fleet.rpc.core.RpcMessage
import fleet.util.CompressedVectorClock
import fleet.util.WithoutCausalityContextElement
import fleet.util.logging.KLoggers

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

import kotlin.coroutines.coroutineContext

/**
 * Single shared instance whose only mutable state is the decoded-string cache.
 */
internal object ClientCausalityRequestInterceptor : RpcInterceptor {

  // Packed constant strings of this class, unpacked once on initialization and decoded on first use
  private val encodedStrings: Array<String?> = unpackStrings()

  /**
   * Cache indexed by the same slot as encodedStrings; a null entry means that slot has not been
   * decoded yet.
   */
  private val decodedStrings: Array<String?> = arrayOfNulls(10)

  private val log = KLoggers.logger(ClientCausalityRequestInterceptor::class)

  /**
   * Nullable, so decoding a JSON null yields null, which makes interceptCallResult return without
   * waiting.
   */
  private val clockSerializer = CompressedVectorClock.serializer().nullable

  private val patchEngineSerializer = PatchEngineSynchronizationData.serializer().nullable

  /**
   * The clock entry is added before the patch-engine entry; Kotlin's Map plus replaces any
   * existing value under the same key.
   */
  override suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    return withPatchEngine(withClock(request))
  }


  private suspend fun withClock(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    // toInt keeps only the low 32 bits of this key before it reaches decodeString.
    val stringKey = 101343249273759L
    // A caller that put this element in its coroutine context has opted out of causality tracking.
    if (coroutineContext[WithoutCausalityContextElement] != null) {
      // there is no need to propagate causality
      return request
    }
    // db() needs a bound DbContext, so without one the request goes out with no clock.
    if (DbContext.isBound()) {
      val currentClock = db().clientClock
      if (currentClock == null) {
        return request
      }
      // The clock is compressed before encoding, giving the same CompressedVectorClock type that
      // interceptCallResult decodes.
      val clockJson = Json.encodeToJsonElement(clockSerializer, currentClock.compressed())
      return request.copy(
        meta = request.meta + (decodeString(-799002720 - 41606, -799002720 - 36063, stringKey.toInt()) to clockJson)
      )
    }

    return request
  }

  private fun withPatchEngine(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    val stringKey = 26243206168523L
    // Not suspending: it reads the session from the application, and with no session there is
    // nothing to attach.
    val clientSession = getFrontendSessionOrNull(ApplicationManager.getApplication()) ?: return request
    // A disposed session is skipped, so its executor is never queried.
    if (clientSession.isDisposed) {
      return request
    }
    val index = FrontendAsyncRequestExecutor.getInstance(clientSession).lastQueuedRequest
    // -1 is treated as "nothing queued", and no entry is added.
    if (index == -1L) {
      return request
    }

    val data = PatchEngineSynchronizationData(index)
    val clockJson = Json.encodeToJsonElement(patchEngineSerializer, data)
    return request.copy(
      meta = request.meta + (decodeString(956024580 - 42424, 956024580 - 48346, stringKey.toInt()) to clockJson)
    )
  }

  /**
   * Any exception other than TimedOutWaitingForClockException, including decoding failures,
   * propagates unchanged.
   */
  override suspend fun interceptCallResult(displayName: String, result: RpcMessage.CallResult) {
    val stringKey = 15937721017841L
    try {
      // A missing meta entry or a JSON null clock ends the method early without waiting.
      val clockJson: JsonElement = result.meta[decodeString(-902548020 - 64091, -902548020 - 51196, stringKey.toInt())] ?: return
      val serverClock: CompressedVectorClock = Json.decodeFromJsonElement(clockSerializer, clockJson) ?: return

      // The guard builds the concatenated message only when trace logging is on; the message
      // includes the Transactor from the coroutine context.
      if (log.isTraceEnabled) {
        log.trace(decodeString(-902548020 - 64092, 902548020 + 62339, stringKey.toInt()) + coroutineContext[Transactor] +
                  decodeString(-902548020 - 64089, -902548020 - 48878, stringKey.toInt()) + serverClock)
      }

      // Suspends until the server clock is reached; as the catch below shows, a timeout surfaces
      // as TimedOutWaitingForClockException.
      serverClock.await()
    }
    catch (t: TimedOutWaitingForClockException) {
      if (log.isWarnEnabled) {
        log.warn(t, displayName + decodeString(-902548020 - 64090, 902548020 + 51212, stringKey.toInt()))
      }
      // Rethrown as the RPC-level timeout with the original exception kept as its cause.
      throw RpcCausalityTimeout(decodeString(-902548020 - 64079, -902548020 - 56524, stringKey.toInt()), t)
    }
  }

  /**
   * Fills a 10-slot table in two runs with different first lengths and masks; the second run
   * starts at the count returned by the first.
   */
  private fun unpackStrings(): Array<String?> {
    val table = arrayOfNulls<String>(10)
    val count = unpackSegments("", '/'.code, 17, table, 0)
    unpackSegments("", '\''.code, 109, table, count)
    return table
  }

  // Each segment after the first is preceded by a char holding its length
  private fun unpackSegments(data: String, firstLength: Int, mask: Int, table: Array<String?>, start: Int): Int {
    // Starting at start lets a second call append after the first call's entries.
    var count = start
    var length = firstLength
    // Starts at -1 so the increment at loop top gives 0 for the first segment; later, after offset
    // += length lands on a length char, the increment steps past it.
    var offset = -1
    while (true) {
      offset++
      val chars = data.substring(offset, offset + length).toCharArray()
      var j = 0
      // do-while touches chars[0] before checking the size, so each segment must be at least one
      // char long.
      do {
        // Salt cycles with period 7 by position, for example j = 8 gives 8 % 7 = 1 and salt 2;
        // each char is XORed with mask xor salt.
        val salt = when (j % 7) {
          0 -> 99
          1 -> 2
          2 -> 20
          3 -> 23
          4 -> 78
          5 -> 46
          else -> 51
        }
        chars[j] = (chars[j].code xor (mask xor salt)).toChar()
        j++
      }
      while (j < chars.size)
      table[count++] = String(chars).intern()
      offset += length
      // Returns the next free slot once the data is used up.
      if (offset >= data.length) {
        return count
      }
      length = data[offset].code
    }
  }

  private fun decodeString(index: Int, seed: Int, key: Int): String {
    // Only the low 16 bits of index xor key xor 0x1e84 matter, and the result must fall in 0..9 to
    // index the table.
    val slot = (index xor key xor 0x1e84) and 0xffff
    if (decodedStrings[slot] == null) {
      // The !! throws if unpackStrings never filled this slot.
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the first encoded char picks shift through a fixed mapping; 255 falls to
      // the else branch.
      val shift = when (chars[0].code and 0xff) {
        0 -> 114; 1 -> 153; 2 -> 255; 3 -> 107; 4 -> 1; 5 -> 113; 6 -> 193; 7 -> 232
        8 -> 42; 9 -> 142; 10 -> 124; 11 -> 96; 12 -> 148; 13 -> 222; 14 -> 112; 15 -> 75
        16 -> 92; 17 -> 179; 18 -> 94; 19 -> 230; 20 -> 110; 21 -> 215; 22 -> 236; 23 -> 78
        24 -> 109; 25 -> 229; 26 -> 120; 27 -> 143; 28 -> 231; 29 -> 127; 30 -> 0; 31 -> 235
        32 -> 228; 33 -> 163; 34 -> 241; 35 -> 17; 36 -> 225; 37 -> 138; 38 -> 190; 39 -> 161
        40 -> 23; 41 -> 51; 42 -> 202; 43 -> 224; 44 -> 130; 45 -> 147; 46 -> 28; 47 -> 62
        48 -> 36; 49 -> 183; 50 -> 167; 51 -> 117; 52 -> 59; 53 -> 131; 54 -> 6; 55 -> 210
        56 -> 162; 57 -> 243; 58 -> 135; 59 -> 132; 60 -> 170; 61 -> 207; 62 -> 115; 63 -> 188
        64 -> 175; 65 -> 58; 66 -> 24; 67 -> 66; 68 -> 86; 69 -> 244; 70 -> 65; 71 -> 165
        72 -> 26; 73 -> 82; 74 -> 8; 75 -> 168; 76 -> 83; 77 -> 223; 78 -> 176; 79 -> 33
        80 -> 30; 81 -> 187; 82 -> 156; 83 -> 237; 84 -> 70; 85 -> 149; 86 -> 154; 87 -> 118
        88 -> 246; 89 -> 160; 90 -> 72; 91 -> 12; 92 -> 91; 93 -> 182; 94 -> 240; 95 -> 155
        96 -> 102; 97 -> 219; 98 -> 242; 99 -> 157; 100 -> 173; 101 -> 134; 102 -> 122; 103 -> 192
        104 -> 221; 105 -> 16; 106 -> 251; 107 -> 180; 108 -> 57; 109 -> 217; 110 -> 22; 111 -> 139
        112 -> 44; 113 -> 140; 114 -> 3; 115 -> 226; 116 -> 145; 117 -> 13; 118 -> 159; 119 -> 101
        120 -> 20; 121 -> 174; 122 -> 133; 123 -> 123; 124 -> 14; 125 -> 254; 126 -> 38; 127 -> 48
        128 -> 128; 129 -> 178; 130 -> 208; 131 -> 84; 132 -> 45; 133 -> 103; 134 -> 21; 135 -> 205
        136 -> 100; 137 -> 40; 138 -> 234; 139 -> 64; 140 -> 25; 141 -> 35; 142 -> 67; 143 -> 18
        144 -> 81; 145 -> 151; 146 -> 89; 147 -> 164; 148 -> 181; 149 -> 252; 150 -> 169; 151 -> 146
        152 -> 77; 153 -> 34; 154 -> 116; 155 -> 46; 156 -> 85; 157 -> 93; 158 -> 69; 159 -> 54
        160 -> 191; 161 -> 239; 162 -> 248; 163 -> 79; 164 -> 125; 165 -> 50; 166 -> 104; 167 -> 166
        168 -> 98; 169 -> 203; 170 -> 10; 171 -> 74; 172 -> 216; 173 -> 11; 174 -> 87; 175 -> 52
        176 -> 95; 177 -> 108; 178 -> 204; 179 -> 245; 180 -> 73; 181 -> 189; 182 -> 88; 183 -> 9
        184 -> 141; 185 -> 250; 186 -> 105; 187 -> 106; 188 -> 129; 189 -> 39; 190 -> 2; 191 -> 60
        192 -> 41; 193 -> 126; 194 -> 56; 195 -> 184; 196 -> 194; 197 -> 214; 198 -> 177; 199 -> 76
        200 -> 90; 201 -> 68; 202 -> 99; 203 -> 158; 204 -> 171; 205 -> 247; 206 -> 218; 207 -> 97
        208 -> 213; 209 -> 111; 210 -> 201; 211 -> 43; 212 -> 15; 213 -> 198; 214 -> 136; 215 -> 249
        216 -> 29; 217 -> 53; 218 -> 5; 219 -> 137; 220 -> 63; 221 -> 49; 222 -> 209; 223 -> 212
        224 -> 220; 225 -> 32; 226 -> 199; 227 -> 144; 228 -> 195; 229 -> 152; 230 -> 186; 231 -> 206
        232 -> 185; 233 -> 197; 234 -> 37; 235 -> 4; 236 -> 238; 237 -> 200; 238 -> 253; 239 -> 7
        240 -> 55; 241 -> 19; 242 -> 31; 243 -> 27; 244 -> 233; 245 -> 119; 246 -> 196; 247 -> 121
        248 -> 47; 249 -> 80; 250 -> 71; 251 -> 61; 252 -> 227; 253 -> 172; 254 -> 150
        else -> 211
      }
      // The low byte gives the even-position key and the next byte the odd one, each reduced by
      // shift and wrapped into 0..255, for example a low byte of 10 with shift 42 gives -32 + 256
      // = 224.
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Each key is rotated right by 3 within 8 bits and XORed with the char just decoded, so
      // every char depends on all earlier chars of the same parity.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Stored once per slot, so later calls with the same slot return the cached string.
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }
}
