/*
 * Routes browser queries, which arrive as RdCefQuery model objects, to registered
 * CefMessageRouterHandler instances and turns the accepting handler's answer into an
 * RdCefQueryResponse. handleQuery walks the handler list in order and gives each handler a fresh
 * CompletableCefQueryCallback. It suspends on the first handler that accepts, keeping that
 * callback in pendingQueries while it waits. removeHandler and cancelPending take the same map's
 * lock to cancel callbacks that handleQuery may be awaiting, and handleQuery's finally block
 * removes the entry again. Log texts and cancel messages come from decodeString in the companion
 * object, which decodes a fixed table of strings once and caches the results.
 */
package com.jetbrains.rdserver.cef

import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.containers.MultiMap
import com.jetbrains.rd.ide.model.RdCefQuery
import com.jetbrains.rd.ide.model.RdCefQueryFailure
import com.jetbrains.rd.ide.model.RdCefQueryResponse
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import org.cef.browser.CefBrowser
import org.cef.browser.CefMessageRouter
import org.cef.handler.CefMessageRouterHandler

/**
 * Shared by every instance; log only writes through it when debug logging is enabled.
 */
private val LOG = Logger.getInstance(BackendCefMessageRouter::class.java)

/**
 * The config is only passed on to the CefMessageRouter superclass; handlers and pending queries
 * are kept in this class's own collections.
 */
class BackendCefMessageRouter(config: CefMessageRouter.CefMessageRouterConfig?) : CefMessageRouter(config) {
  // Copy-on-write, so handleQuery iterates over a snapshot even while handlers are added or
  // removed; list order is the order in which handlers are offered a query.
  private val handlers = CopyOnWriteArrayList<CefMessageRouterHandler>()
  // Callbacks currently awaited by handleQuery, grouped by the handler that accepted them; every
  // read and write below holds the lock on this map.
  private val pendingQueries = MultiMap<CefMessageRouterHandler, CompletableCefQueryCallback>()

  // Always succeeds and does not check for duplicates, so adding the same handler twice makes it
  // appear twice; first puts it ahead of all existing handlers, so it is offered queries before
  // them.
  override fun addHandler(handler: CefMessageRouterHandler, first: Boolean): Boolean {
    if (first) {
      handlers.add(0, handler)
    }
    else {
      handlers.add(handler)
    }
    return true
  }

  // Removes only the first occurrence of the handler. When one is removed, each callback still
  // pending for it is cancelled with a message from decodeString; the map entries stay until
  // handleQuery's finally block drops them. Returns false, touching no callbacks, when the handler
  // was not registered.
  override fun removeHandler(handler: CefMessageRouterHandler): Boolean {
    val removed = handlers.remove(handler)
    if (removed) {
      synchronized(pendingQueries) {
        for (callback in pendingQueries[handler]) {
          callback.cancel(decodeString(-1559538106, 1559542685, 1559549561))
        }
        return true
      }
    }
    return false
  }

  // Null arguments act as wildcards: a null handler matches every handler and a null browser
  // matches every callback, so cancelPending(null, null) cancels all pending queries. The sweep
  // holds the map lock, so handleQuery cannot add or remove entries during it.
  override fun cancelPending(browser: CefBrowser?, handler: CefMessageRouterHandler?) {
    synchronized(pendingQueries) {
      for ((hand, callbacks) in pendingQueries.entrySet()) {
        if (handler == null || handler == hand) {
          for (callback in callbacks) {
            if (browser == null || browser == callback.browser) {
              callback.cancel(decodeString(-580418373, 580411561, 580387969))
            }
          }
        }
      }
    }
  }

  // Offers the query to each handler in list order until one returns true from onQuery, and does
  // not ask the later handlers. The caller then suspends until that handler's callback yields a
  // response.
  suspend fun handleQuery(browser: CefBrowser, query: RdCefQuery): RdCefQueryResponse? {
    log(browser, query) {
      decodeString(315521675, 315494953, -315491652) + query.persistent +
      decodeString(315521676, -315500256, -315491652) + query.request
    }
    val frame = query.frame.fromModel()
    for (handler in handlers) {
      // A new callback per handler, so a handler that declines leaves nothing registered and
      // nothing to cancel.
      val callback = CompletableCefQueryCallback(browser)
      val handled = handler.onQuery(
        browser,
        frame,
        query.queryId,
        query.request,
        query.persistent,
        callback
      )
      if (handled) {
        log(browser, query) { decodeString(2088120102, -2088134162, -2088128745) + handler }
        // Registered only after onQuery has accepted, so removeHandler and cancelPending can find
        // this callback while the await below is suspended.
        synchronized(pendingQueries) {
          pendingQueries.putValue(handler, callback)
        }
        val response = try {
          callback.await()
        }
        catch (e: CancellationException) {
          handler.onQueryCanceled(browser, frame, query.queryId)
          log(browser, query) { decodeString(-1041895769, -1041897077, 1041919637) }
          throw e
        }
        catch (e: OurCancellationException) {
          handler.onQueryCanceled(browser, frame, query.queryId)
          log(browser, query) { decodeString(1553448726, 1553454728, -1553449179) + e.message }
          return RdCefQueryFailure(-1, e.message)
        }
        finally {
          synchronized(pendingQueries) {
            pendingQueries.remove(handler, callback)
          }
        }
        log(browser, query) { decodeString(209696894, 209699636, -209700782) + response }
        return response
      }
    }
    // Reached when the handler list is empty or every handler declined; the failure has code -1
    // and a null message.
    log(browser, query) { decodeString(-202952463, 202961711, 202944732) }
    return RdCefQueryFailure(-1, null)
  }

  override fun dispose() {
  }

  // messageProvider is a lambda so the query-specific text is built only when debug logging is
  // enabled; every line starts with the browser identifier and the query id.
  private fun log(browser: CefBrowser, query: RdCefQuery, messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      LOG.debug(decodeString(-1831075771, 1831060726, 1831043185) + browser.identifier +
                decodeString(-1831075772, -1831067158, 1831043185) + query.queryId +
                decodeString(-1831075769, 1831065438, 1831043185) + messageProvider())
    }
  }

  // Holds the string table used by every decodeString call; it is filled once, when the class is
  // initialised.
  companion object {
    // Strings are kept encoded and decoded lazily on first use.
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // Eighteen slots, and count advances by one per chunk, so the chunks together must number at
      // most eighteen or the store below throws.
      val strings = arrayOfNulls<String>(18)
      var count = 0
      var blob = ""
      var blobLength = "".length
      // Decoding state for the first blob: chunkLength is the length of its first chunk, and mask
      // is combined with the per-position key.
      var chunkLength = 7
      var mask = 125
      var position = -1
      var lastBlob = false
      while (true) {
        // position starts at -1 so this increment lands on 0; after that it steps past the length
        // character read at the end of the previous chunk.
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var k = 0
        do {
          // The key repeats every seven positions, restarting at zero for each chunk, and is XORed
          // with mask before being applied to the character.
          val key = when (k % 7) {
            0 -> 114
            1 -> 40
            2 -> 76
            3 -> 67
            4 -> 91
            5 -> 118
            else -> 3
          }
          chars[k] = (chars[k].code xor (mask xor key)).toChar()
          k++
        }
        while (k < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < blobLength) {
          // the character after each chunk holds the length of the next one
          chunkLength = blob[position].code
          continue
        }
        // After the first blob runs out, the loop switches once to a second blob with its own
        // first chunk length and mask; lastBlob makes the second exhaustion end the loop.
        if (lastBlob) {
          break
        }
        blob = ""
        blobLength = "".length
        chunkLength = 17
        mask = 127
        position = -1
        lastBlob = true
      }
      encodedStrings = strings
      // Same size as encodedStrings; a slot stays null until decodeString first asks for that
      // index.
      decodedStrings = arrayOfNulls(18)
    }

    private fun decodeString(selector: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of the combined value are kept, and the result must fall within the
      // eighteen table slots.
      val index = (selector xor salt xor 0xffff803c.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first encoded character selects a shift from this table; the shift
        // is subtracted from both starting keys below.
        val shift = when (chars[0].code and 0xff) {
          0 -> 37
          1 -> 156
          2 -> 202
          3 -> 196
          4 -> 253
          5 -> 135
          6 -> 74
          7 -> 78
          8 -> 55
          9 -> 179
          10 -> 204
          11 -> 160
          12 -> 142
          13 -> 108
          14 -> 15
          15 -> 139
          16 -> 158
          17 -> 164
          18 -> 94
          19 -> 2
          20 -> 93
          21 -> 76
          22 -> 130
          23 -> 230
          24 -> 45
          25 -> 120
          26 -> 82
          27 -> 77
          28 -> 189
          29 -> 141
          30 -> 98
          31 -> 71
          32 -> 13
          33 -> 224
          34 -> 38
          35 -> 113
          36 -> 192
          37 -> 35
          38 -> 154
          39 -> 200
          40 -> 116
          41 -> 245
          42 -> 47
          43 -> 144
          44 -> 147
          45 -> 119
          46 -> 234
          47 -> 88
          48 -> 68
          49 -> 241
          50 -> 225
          51 -> 247
          52 -> 248
          53 -> 122
          54 -> 223
          55 -> 101
          56 -> 201
          57 -> 29
          58 -> 89
          59 -> 250
          60 -> 233
          61 -> 20
          62 -> 186
          63 -> 251
          64 -> 50
          65 -> 194
          66 -> 242
          67 -> 28
          68 -> 24
          69 -> 91
          70 -> 49
          71 -> 146
          72 -> 246
          73 -> 209
          74 -> 114
          75 -> 159
          76 -> 211
          77 -> 51
          78 -> 3
          79 -> 150
          80 -> 184
          81 -> 14
          82 -> 153
          83 -> 137
          84 -> 157
          85 -> 53
          86 -> 203
          87 -> 17
          88 -> 11
          89 -> 81
          90 -> 236
          91 -> 65
          92 -> 66
          93 -> 140
          94 -> 110
          95 -> 64
          96 -> 212
          97 -> 174
          98 -> 136
          99 -> 127
          100 -> 232
          101 -> 191
          102 -> 128
          103 -> 172
          104 -> 46
          105 -> 217
          106 -> 238
          107 -> 70
          108 -> 169
          109 -> 208
          110 -> 182
          111 -> 235
          112 -> 97
          113 -> 9
          114 -> 187
          115 -> 121
          116 -> 80
          117 -> 133
          118 -> 5
          119 -> 199
          120 -> 249
          121 -> 143
          122 -> 104
          123 -> 42
          124 -> 173
          125 -> 206
          126 -> 73
          127 -> 106
          128 -> 33
          129 -> 19
          130 -> 60
          131 -> 27
          132 -> 207
          133 -> 87
          134 -> 21
          135 -> 226
          136 -> 149
          137 -> 84
          138 -> 129
          139 -> 155
          140 -> 43
          141 -> 79
          142 -> 218
          143 -> 219
          144 -> 109
          145 -> 107
          146 -> 198
          147 -> 41
          148 -> 131
          149 -> 118
          150 -> 229
          151 -> 222
          152 -> 124
          153 -> 188
          154 -> 86
          155 -> 162
          156 -> 214
          157 -> 237
          158 -> 165
          159 -> 105
          160 -> 151
          161 -> 215
          162 -> 56
          163 -> 171
          164 -> 185
          165 -> 152
          166 -> 52
          167 -> 92
          168 -> 181
          169 -> 57
          170 -> 115
          171 -> 205
          172 -> 148
          173 -> 61
          174 -> 39
          175 -> 10
          176 -> 240
          177 -> 36
          178 -> 244
          179 -> 12
          180 -> 227
          181 -> 145
          182 -> 23
          183 -> 1
          184 -> 103
          185 -> 67
          186 -> 255
          187 -> 125
          188 -> 34
          189 -> 193
          190 -> 197
          191 -> 134
          192 -> 132
          193 -> 216
          194 -> 228
          195 -> 4
          196 -> 83
          197 -> 58
          198 -> 213
          199 -> 102
          200 -> 163
          201 -> 59
          202 -> 167
          203 -> 190
          204 -> 54
          205 -> 177
          206 -> 176
          207 -> 126
          208 -> 210
          209 -> 75
          210 -> 111
          211 -> 40
          212 -> 31
          213 -> 180
          214 -> 195
          215 -> 8
          216 -> 72
          217 -> 138
          218 -> 183
          219 -> 99
          220 -> 252
          221 -> 63
          222 -> 7
          223 -> 112
          224 -> 239
          225 -> 6
          226 -> 18
          227 -> 123
          228 -> 90
          229 -> 32
          230 -> 254
          231 -> 161
          232 -> 220
          233 -> 85
          234 -> 178
          235 -> 95
          236 -> 16
          237 -> 221
          238 -> 22
          239 -> 44
          240 -> 62
          241 -> 48
          242 -> 117
          243 -> 69
          244 -> 243
          245 -> 96
          246 -> 231
          247 -> 0
          248 -> 100
          249 -> 166
          250 -> 168
          251 -> 25
          252 -> 170
          253 -> 175
          254 -> 26
          else -> 30
        }
        val mixed = seed xor salt
        // Both keys are brought into 0..255: for example, a low byte of 16 with a shift of 37
        // gives -21, which wraps to 235.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key comes from bits 8 to 15 of seed xor salt, while the even key came from bits
        // 0 to 7.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each character is decoded, its key is
        // rotated right by three bits within a byte and XORed with the decoded character, so each
        // key depends on every earlier character of the same parity; a key of 9 rotates to 0x21
        // before that XOR.
        for (k in chars.indices) {
          if (k % 2 == 0) {
            chars[k] = (chars[k].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[k].code) and 0xff
          }
          else {
            chars[k] = (chars[k].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[k].code) and 0xff
          }
        }
        // Interned and cached, so later calls for this index skip decoding and their seed and salt
        // are ignored.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
