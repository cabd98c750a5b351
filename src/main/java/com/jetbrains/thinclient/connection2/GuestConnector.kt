/*
 * Connects this guest to a host described by a URI and returns session info together with the
 * transports that were started. ensureBundle must run first, on a background thread. It asks the
 * backend built from the URI for a bundle and stores it once in bundleRef, and every later step
 * reads that bundle. The suspend D then reduces the bundle's STUN/TURN endpoints to simple STUN
 * servers and tries to learn the UDP address those servers see. It sends a join request carrying
 * that address, then starts each transport allowed by both the bundle and local Quiche support.
 * Log texts and one error message are kept in the companion as encoded strings and decoded by slot
 * on first use.
 */
package com.jetbrains.thinclient.connection2

import com.intellij.codeWithMe.D.P
import com.intellij.codeWithMe.D.w
import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.remoteDev.connection.JetBrainsClientDownloadInfo
import com.intellij.remoteDev.util.LocalUserSettings
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.text.VersionComparatorUtil
import com.jetbrains.codeWithMe.D.D7
import com.jetbrains.codeWithMe.D.DC
import com.jetbrains.codeWithMe.D.Dh
import com.jetbrains.codeWithMe.D.Di
import com.jetbrains.codeWithMe.D.Dq
import com.jetbrains.codeWithMe.D.K
import com.jetbrains.codeWithMe.D.t
import com.jetbrains.rd.platform.RdConstants
import com.jetbrains.rd.platform.codeWithMe.D.A
import com.jetbrains.rd.platform.codeWithMe.D.C
import com.jetbrains.rd.platform.codeWithMe.D.a
import com.jetbrains.rd.platform.codeWithMe.network.CwmStunUtil
import com.jetbrains.rd.platform.codeWithMe.network.DatagramSocketWrapper
import com.jetbrains.rd.platform.codeWithMe.network.quic.QuicConnectionInfo
import com.jetbrains.rd.platform.codeWithMe.network.quic.Quiche
import com.jetbrains.rd.platform.codeWithMe.network.quic.StunConnector
import com.jetbrains.rd.platform.codeWithMe.network.quic.StunTurnUrl
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.string.printToString
import com.jetbrains.thinclient.CodeWithMeGuestBundle
import com.jetbrains.thinclient.connection.errors.GuestConnectionException
import com.jetbrains.thinclient.connection.errors.UrlParseException
import com.jetbrains.thinclient.connection.transport.TransportConnector
import com.jetbrains.thinclient.connection.url.ConnectionUrlParser
import java.net.InetSocketAddress
import java.net.URI
import java.util.concurrent.atomic.AtomicReference

/**
 * Each instance owns one backend made from uri and can hold at most one bundle, so another
 * connection attempt needs a new instance.
 */
class GuestConnector(val uri: URI) : A {

  /**
   * Both tables are shared by all instances and filled once when the class is initialized; the two
   * arrays line up slot by slot.
   */
  companion object  {
    // Strings are kept encoded and decoded on first use.
    private val encryptedStrings: Array<String?>
    /**
     * A slot stays null until decodeString first asks for it; from then on the interned result is
     * returned without decoding again.
     */
    private val decryptedStrings: Array<String?>

    init {
      // Both tables have 24 slots, so the two data blocks together must yield at most 24 segments,
      // or the store throws ArrayIndexOutOfBoundsException.
      val strings = arrayOfNulls<String>(24)
      var count = 0
      var data = ""
      var length = data.length
      var segmentLength = 3
      // Starts at -1 because the loop increments before reading; after each segment, the same
      // increment steps over the length character that precedes the next segment.
      var position = -1
      var segmentKey = 83
      var firstBlock = true
      // Walks a block as length-prefixed segments: the first segment's length is fixed, and each
      // later length is the code of the character just before that segment. With segmentLength 3,
      // the first pass reads indices 0 to 2 and moves position to 3. If 3 is still inside data,
      // data[3].code becomes the next length, and the next pass skips that character by starting
      // at 4.
      while (true) {
        position++
        strings[count++] = decodeSegment(data.substring(position, position + segmentLength), segmentKey)
        position += segmentLength
        if (position < length) {
          segmentLength = data[position].code
        }
        else if (firstBlock) {
          firstBlock = false
          data = ""
          length = data.length
          segmentLength = 4
          position = -1
          segmentKey = 9
        }
        else {
          break
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(24)
    }

    /**
     * Undoes a per-character XOR: each char is XORed with segmentKey XOR a salt that cycles
     * through seven values by position, so index 7 uses the same salt as index 0. With key 83, the
     * first char is XORed with 83 xor 31 = 76. The do-while touches chars[0] before any check, so
     * an empty segment throws.
     */
    private fun decodeSegment(segment: String, segmentKey: Int): String {
      val chars = segment.toCharArray()
      var index = 0
      do {
        val salt = when (index % 7) {
          0 -> 31
          1 -> 23
          2 -> 38
          3 -> 63
          4 -> 78
          5 -> 105
          else -> 52
        }
        chars[index] = (chars[index].code xor (segmentKey xor salt)).toChar()
        index++
      } while (index < chars.size)
      // Interning makes repeated equal results share one String instance.
      return String(chars).intern()
    }

    /**
     * Returns the string for one slot, decoding it on first request and caching it. The slot comes
     * from indexSeed XOR methodKey XOR a fixed mask, cut to 16 bits, and the key bytes come from
     * keySeed XOR methodKey. Callers pass stringKey.toInt(), the low 32 bits of their own local
     * stringKey, so equal seeds lead to different slots and keys in different methods.
     */
    private fun decodeString(indexSeed: Int, keySeed: Int, methodKey: Int): String {
      val slot = (indexSeed xor methodKey xor 0xffffa479.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val cs = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the stored first character picks a shift from this table; only 255 falls
        // to the else value. The shift is read before that character is itself decoded.
        val shift = when (cs[0].code and 0xff) {
          0 -> 83
          1 -> 54
          2 -> 252
          3 -> 180
          4 -> 192
          5 -> 22
          6 -> 207
          7 -> 110
          8 -> 49
          9 -> 73
          10 -> 253
          11 -> 26
          12 -> 167
          13 -> 32
          14 -> 42
          15 -> 226
          16 -> 97
          17 -> 95
          18 -> 198
          19 -> 243
          20 -> 143
          21 -> 166
          22 -> 236
          23 -> 93
          24 -> 10
          25 -> 221
          26 -> 145
          27 -> 85
          28 -> 127
          29 -> 160
          30 -> 237
          31 -> 126
          32 -> 177
          33 -> 33
          34 -> 246
          35 -> 40
          36 -> 209
          37 -> 210
          38 -> 13
          39 -> 137
          40 -> 31
          41 -> 27
          42 -> 157
          43 -> 212
          44 -> 216
          45 -> 55
          46 -> 151
          47 -> 77
          48 -> 109
          49 -> 132
          50 -> 168
          51 -> 114
          52 -> 52
          53 -> 238
          54 -> 79
          55 -> 15
          56 -> 124
          57 -> 161
          58 -> 41
          59 -> 67
          60 -> 196
          61 -> 68
          62 -> 220
          63 -> 24
          64 -> 165
          65 -> 112
          66 -> 135
          67 -> 38
          68 -> 140
          69 -> 4
          70 -> 250
          71 -> 159
          72 -> 146
          73 -> 131
          74 -> 96
          75 -> 199
          76 -> 17
          77 -> 249
          78 -> 133
          79 -> 74
          80 -> 76
          81 -> 217
          82 -> 153
          83 -> 144
          84 -> 158
          85 -> 87
          86 -> 64
          87 -> 39
          88 -> 78
          89 -> 103
          90 -> 242
          91 -> 241
          92 -> 123
          93 -> 58
          94 -> 75
          95 -> 225
          96 -> 25
          97 -> 29
          98 -> 138
          99 -> 219
          100 -> 206
          101 -> 231
          102 -> 69
          103 -> 88
          104 -> 86
          105 -> 72
          106 -> 1
          107 -> 194
          108 -> 20
          109 -> 152
          110 -> 18
          111 -> 104
          112 -> 240
          113 -> 9
          114 -> 59
          115 -> 139
          116 -> 203
          117 -> 45
          118 -> 222
          119 -> 184
          120 -> 181
          121 -> 0
          122 -> 186
          123 -> 189
          124 -> 119
          125 -> 53
          126 -> 105
          127 -> 107
          128 -> 223
          129 -> 142
          130 -> 61
          131 -> 125
          132 -> 101
          133 -> 170
          134 -> 245
          135 -> 176
          136 -> 179
          137 -> 30
          138 -> 62
          139 -> 71
          140 -> 163
          141 -> 239
          142 -> 80
          143 -> 116
          144 -> 46
          145 -> 182
          146 -> 230
          147 -> 48
          148 -> 247
          149 -> 232
          150 -> 118
          151 -> 197
          152 -> 128
          153 -> 141
          154 -> 149
          155 -> 154
          156 -> 65
          157 -> 98
          158 -> 251
          159 -> 56
          160 -> 81
          161 -> 115
          162 -> 150
          163 -> 215
          164 -> 92
          165 -> 148
          166 -> 63
          167 -> 171
          168 -> 201
          169 -> 122
          170 -> 94
          171 -> 91
          172 -> 34
          173 -> 106
          174 -> 204
          175 -> 8
          176 -> 11
          177 -> 51
          178 -> 5
          179 -> 233
          180 -> 187
          181 -> 228
          182 -> 117
          183 -> 70
          184 -> 214
          185 -> 121
          186 -> 120
          187 -> 2
          188 -> 173
          189 -> 111
          190 -> 190
          191 -> 82
          192 -> 89
          193 -> 227
          194 -> 174
          195 -> 90
          196 -> 35
          197 -> 6
          198 -> 60
          199 -> 37
          200 -> 147
          201 -> 178
          202 -> 16
          203 -> 234
          204 -> 191
          205 -> 156
          206 -> 193
          207 -> 244
          208 -> 99
          209 -> 208
          210 -> 200
          211 -> 108
          212 -> 19
          213 -> 23
          214 -> 195
          215 -> 255
          216 -> 185
          217 -> 136
          218 -> 229
          219 -> 188
          220 -> 113
          221 -> 248
          222 -> 100
          223 -> 102
          224 -> 202
          225 -> 183
          226 -> 36
          227 -> 134
          228 -> 7
          229 -> 175
          230 -> 12
          231 -> 205
          232 -> 3
          233 -> 155
          234 -> 50
          235 -> 21
          236 -> 44
          237 -> 162
          238 -> 43
          239 -> 172
          240 -> 218
          241 -> 14
          242 -> 213
          243 -> 211
          244 -> 254
          245 -> 164
          246 -> 57
          247 -> 169
          248 -> 66
          249 -> 28
          250 -> 84
          251 -> 47
          252 -> 224
          253 -> 129
          254 -> 130
          else -> 235
        }
        // k and l are the low and second bytes of mixed, each reduced by shift and wrapped into
        // 0..255. For example, a low byte of 16 with shift 83 gives 16 - 83 = -67, then -67 + 256
        // = 189.
        val mixed = keySeed xor methodKey
        var k = (mixed and 0xff) - shift
        if (k < 0) k += 256
        var l = ((mixed and 0xffff) ushr 8) - shift
        if (l < 0) l += 256
        // Even positions use k and odd positions use l. After each character, the key in use is
        // rotated right by three bits within one byte and XORed with the character just decoded,
        // so each character depends on all earlier ones of the same parity. From k = 189 (0xBD),
        // the rotation gives 0xB7 = 183 before that XOR.
        for (index in cs.indices) {
          if (index % 2 == 0)  {
            cs[index] = (cs[index].code xor k).toChar()
            k = (((k ushr 3) or (k shl 5)) xor cs[index].code) and 0xff
          }
          else  {
            cs[index] = (cs[index].code xor l).toChar()
            l = (((l ushr 3) or (l shl 5)) xor cs[index].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(cs).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
    /**
     * Built once from the constructor uri; createBundle and requestJoin both call it, and
     * requestJoin also logs its D() value.
     */
    private val backend = w.D(uri)

    /**
     * Stays null until ensureBundle stores a bundle; compareAndSet lets only the first store
     * succeed, and nothing resets it afterwards.
     */
    private var bundleRef: AtomicReference<K?> = AtomicReference(null)
    private val bundle: K
        get() {
            // Reading bundle before ensureBundle makes requireNotNull throw
            // IllegalArgumentException with a message taken from the string table.
            val stringKey = 42612763182092L
            return requireNotNull(bundleRef.get()) { decodeString(1902349980 - 11816, 1902349980 - 10735, stringKey.toInt()) }
        }

    /**
     * Computed once from the stored bundle on first request. If it is read before ensureBundle,
     * the bundle getter throws out of the initializer and the lazy value stays unset, so a later
     * read tries again.
     */
    private val downloadInfoLazy = lazy<JetBrainsClientDownloadInfo?> { bundle.D() }

    private fun downloadInfo(): JetBrainsClientDownloadInfo? = downloadInfoLazy.value

    /**
     * Calls createBundle first, which asserts a background thread and queries the backend, and
     * only then tries to store the result. The first call per instance stores and returns the
     * bundle; any later call makes the backend request and then throws IllegalStateException
     * because bundleRef is already set.
     */
    fun ensureBundle(): K {
        val stringKey = 26692504271963L
        val newBundle = createBundle()
        if (bundleRef.compareAndSet(null, newBundle)) return bundle
        throw IllegalStateException(decodeString(717477180 - 15644, 717477180 - 19466, stringKey.toInt()).toString())
    }

    /**
     * Delegates to the lazy download info, so ensureBundle must have run first.
     */
    override fun D(): JetBrainsClientDownloadInfo? = downloadInfo()

    /**
     * Runs the whole connection: STUN endpoint filtering, an optional STUN lookup, the join
     * request, then transport start-up. The bundle must already be set by ensureBundle.
     * joinResponseConsumer receives the join response before any transport starts, while
     * sessionTokenConsumer is only handed on into the returned session info.
     */
    override suspend fun D(
        uri: URI, parentLifetime: Lifetime,
        joinResponseConsumer: (Dq) -> Unit,
        sessionTokenConsumer: (sessionToken: Di, clientUrl: Di) -> Unit,
    ): C {
        val stringKey = 116511784528945L

        // A null endpoint list counts as empty, which leaves stunTurnServers empty and skips the
        // STUN lookup.
        val allStunTurnEndpoints: List<D7> = bundle.Q() ?: emptyList()

        val stunTurnServers: List<StunTurnUrl> = openStunServer(allStunTurnEndpoints)

        // The lookup runs on a nested lifetime, so its UDP socket ends when parentLifetime ends;
        // with no simple STUN servers, no socket is opened.
        val quicConnectionInfo: QuicConnectionInfo? = if (stunTurnServers.isEmpty()) null else openStunConnection(parentLifetime.createNested(), stunTurnServers)
        // Null when there were no STUN servers, or when the lookup failed or found no address; the
        // join request is then sent without a QUIC endpoint.
        val clientQuicEndpoint: String? = quicConnectionInfo?.quicEndpoint

        LOG.debug(decodeString(2088338310 - (-17605 and 0xffff), 2088338310 - (-5486 and 0xffff), stringKey.toInt()) + clientQuicEndpoint.printToString())

        // A local user name goes into the join request only when the bundle lists DC.UserNames;
        // otherwise null is sent.
        val joinResponse: Dq = requestJoin(
            clientQuicEndpoint,
            if (bundle.Q().contains(DC.UserNames))
                LocalUserSettings.userName
            else
                null,
            joinResponseConsumer,
        )

        // Transports run under parentLifetime itself, not under the nested STUN lifetime.
        val transports = connectOverTransport(parentLifetime, joinResponse, stunTurnServers, quicConnectionInfo, clientQuicEndpoint)

        return C(
            createSessionInfo(uri, bundle.d(), joinResponse, sessionTokenConsumer),
            transports,
        )
    }

    /**
     * Picks the features to use, logs them, and starts every selected transport rather than just
     * one, in the fixed order Peer2PeerQuic, TurnRelayQuic, WsRelay, DirectTcp. It returns
     * whatever list the TransportConnector holds after those calls.
     */
    private suspend fun connectOverTransport(
        transportLifetime: Lifetime,
        joinResponse: Dq,
        stunTurnServers: List<StunTurnUrl>,
        quicConnectionInfo: QuicConnectionInfo?,
        clientQuicEndpoint: String?,
    ): List<com.jetbrains.rd.platform.codeWithMe.Q.D.G.E> {
        val stringKey = 78438344261928L

        val transportConnector = TransportConnector()
        // Parsed before any transport starts, so a malformed URI fails the whole step with
        // GuestConnectionException.
        val connectionUrl = parseConnectionUrl(uri, joinResponse.v())
        // For example, if the bundle enables Peer2PeerQuic and WsRelay but no simple STUN server
        // was found, only WsRelay remains; without native Quiche, both QUIC features drop out.
        val availableFeatures: Set<DC> = selectFeatures(selectFeatures(bundle.Q(), stunTurnServers), stunTurnServers)

        val isDirectTcp: Boolean = availableFeatures.contains(DC.DirectTcp)
        val isP2PQuic: Boolean = availableFeatures.contains(DC.Peer2PeerQuic)
        val isWsRelay: Boolean = availableFeatures.contains(DC.WsRelay)
        val isTurnQuic: Boolean = availableFeatures.contains(DC.TurnRelayQuic)

        // Writes one multi-line log entry: a header, then one line per feature flag.
        LOG.info(buildString {
            appendLine(decodeString(643422630 + 19374, -643422630 - (-25624 and 0xffff), stringKey.toInt()))
            appendLine(decodeString(643422630 + 19379, 643422630 + 22731, stringKey.toInt()) + isDirectTcp)
            appendLine(decodeString(643422630 + 19378, -643422630 - 10571, stringKey.toInt()) + isP2PQuic)
            appendLine(decodeString(643422630 + 19381, 643422630 + 28742, stringKey.toInt()) + isWsRelay)
            append(decodeString(643422630 + 19380, 643422630 + (-22956 and 0xffff), stringKey.toInt()) + isTurnQuic)
        })

        if (isP2PQuic) {
            // Peer2PeerQuic is selected whenever STUN servers exist, even if the lookup failed, so
            // quicConnectionInfo can be null here and is passed on as it is.
            transportConnector.connectPeerToPeerQuic(transportLifetime, quicConnectionInfo, joinResponse.d(), connectionUrl)
        }
        if (isTurnQuic) {
            transportConnector.connectTurnRelay(transportLifetime, joinResponse.Q()?.Q(), clientQuicEndpoint, connectionUrl)
        }
        if (isWsRelay) {
            transportConnector.connectWsRelay(transportLifetime, joinResponse.D(), connectionUrl)
        }
        if (isDirectTcp) {
            // Each entry becomes a URI through URI.create, which throws IllegalArgumentException
            // on a malformed string, so the method then throws instead of returning transports.
            val directUris = joinResponse.D().map { URI.create(it.D()) }
            transportConnector.connectDirectTcp(transportLifetime, directUris, connectionUrl)
        }

        return transportConnector.transports()
    }

    /**
     * Gathers join response fields and the host build number into the session info. The receivable
     * is a lambda that yields the join response paired with sessionTokenConsumer when it is
     * called, so the consumer is not invoked here.
     */
    private fun createSessionInfo(
        originalUrl: URI,
        hostBuildNumber: String,
        joinResponse: Dq,
        sessionTokenConsumer: (Di, Di) -> Unit
    ): a {
        val receivable = com.jetbrains.rd.platform.codeWithMe.Q.a { joinResponse to sessionTokenConsumer }

        return a(
            joinResponse.v(),
            originalUrl,
            joinResponse.o(),
            hostBuildNumber,
            joinResponse.D(),
            joinResponse.Q()?.Q(),
            joinResponse,
            receivable,
        )
    }

    /**
     * Must run off the UI thread, as the assertion enforces. The local build number and P.D() are
     * passed to com.jetbrains.codeWithMe.D.Q to build joinLink, which goes to the backend, and the
     * returned bundle is logged in full.
     */
    private fun createBundle(): K {
        val stringKey = 128115317207867L
        ThreadingAssertions.assertBackgroundThread()
        val hostBuildNumber = ApplicationInfo.getInstance().build.toString()
        val joinLink = com.jetbrains.codeWithMe.D.Q(hostBuildNumber, P.D())
        val bundle = backend.D(joinLink)
        LOG.info(decodeString(-737661960 - (-11092 and 0xffff), 737661960 + (-21015 and 0xffff), stringKey.toInt()) + bundle)
        return bundle
    }

    /**
     * Opens nothing. It logs every endpoint, rebuilds each one from three of its values, and keeps
     * only what CwmStunUtil.filterSimpleStunServers returns, logging that list as well.
     */
    private fun openStunServer(allStunTurnEndpoints: List<D7>): List<StunTurnUrl> {
        val stringKey = 97947156590064L
        LOG.info(
            decodeString(-427419270 - 4065, -427419270 - 5334, stringKey.toInt()) +
                allStunTurnEndpoints.joinToString(decodeString(-427419270 - 4084, -427419270 - -2802, stringKey.toInt()))
        )
        val copy = allStunTurnEndpoints.map { D7(it.Q(), it.d(), it.G()) }

        val stunServers: List<StunTurnUrl> = CwmStunUtil.filterSimpleStunServers(copy)

        LOG.info(decodeString(-427419270 - 4066, 427419270 - 8477, stringKey.toInt()) + stunServers.joinToString(" "))
        return stunServers
    }

    /**
     * WsRelay and DirectTcp pass whenever they are enabled. Peer2PeerQuic needs
     * Quiche.isAvailable() and at least one STUN server, and TurnRelayQuic needs only Quiche. Any
     * other DC value is dropped, and feeding the result through again gives the same set.
     */
    private fun selectFeatures(
        enabledFeatures: Set<DC>,
        stunTurnServers: List<StunTurnUrl>
    ): Set<DC> = buildSet {
        for (feature in enabledFeatures) {
            when (feature) {
                DC.WsRelay -> if (feature in enabledFeatures) add(feature)
                DC.DirectTcp -> if (feature in enabledFeatures) add(feature)
                DC.Peer2PeerQuic -> if (feature in enabledFeatures && Quiche.isAvailable() && stunTurnServers.isNotEmpty()) add(feature)
                DC.TurnRelayQuic -> if (feature in enabledFeatures && Quiche.isAvailable()) add(feature)
                else -> {}
            }
        }
    }

    /**
     * Creates a UDP socket wrapper on the given lifetime and asks StunConnector for the address
     * the STUN servers see. Returns null when no address comes back, and also on any Throwable,
     * which is logged at info level without its details.
     */
    private suspend fun openStunConnection(
        p2pLifetime: LifetimeDefinition,
        stunTurnServers: List<StunTurnUrl>
    ): QuicConnectionInfo? {
        val stringKey = 42589821591684L

        return try {
            val socketWrapper = DatagramSocketWrapper(p2pLifetime)
            p2pLifetime.onTermination { }

            val stunAddress: InetSocketAddress = StunConnector.getStunnedAddress(
                p2pLifetime,
                stunTurnServers,
                socketWrapper,
            ) ?: return null

            // The endpoint text is a decoded prefix followed by the mapped host string and port;
            // it is stored in QuicConnectionInfo along with the lifetime, address and socket.
            val endpointAddress = decodeString(-925878480 - -3519, -925878480 - -15647, stringKey.toInt()) + stunAddress.hostString + "" + stunAddress.port
            QuicConnectionInfo(
                p2pLifetime,
                stunAddress,
                endpointAddress,
                socketWrapper
            )
        } catch (t: Throwable) {
            LOG.info(decodeString(-925878480 - -3518, 925878480 + 1067, stringKey.toInt()))
            null
        }
    }

    /**
     * Sends the join request and returns the response with its two name fields cleaned. The
     * request carries the local build number, P.D(), an optional client id token, the optional
     * QUIC endpoint, an empty list and the optional user name; each optional value stays null
     * rather than being wrapped in t.
     */
    private fun requestJoin(
        clientQuicEndpoint: String?,
        clientUserMoniker: String?,
        joinResponseConsumer: (Dq) -> Unit,
    ): Dq {
        val stringKey = 90874601798408L
        LOG.info(
            decodeString(-1683725220 - 1271, -1683725220 - 18116, stringKey.toInt()) + backend.D().printToString() +
                decodeString(-1683725220 - 1272, -1683725220 - -464, stringKey.toInt()) + clientQuicEndpoint
        )
        // The client id is only sent to hosts older than the given version.
        val clientIdToken: t? =
            if (bundle.R() != null &&
                VersionComparatorUtil.compare(bundle.R(), decodeString(-1683725220 - 1269, 1683725220 + 20226, stringKey.toInt())) < 0)
                // When bundle.R() is null, the comparison is skipped and no token is sent;
                // otherwise the current session's client id is wrapped in t.
                t(ClientSessionsUtil.getCurrentSession(application).clientId.value)
            else
                null
        val initialParams: Dh = Dh(
            ApplicationInfo.getInstance().build.toString(),
            P.D(),
            clientIdToken,
            clientQuicEndpoint?.let(::t),
            emptyList(),
            clientUserMoniker?.let(::t),
        )

        val dq: Dq = backend.D(initialParams)
        // Both names have every match of RdConstants.notAllowedNameCharactersRegex removed. A
        // missing name stays null, and a name made only of such characters becomes an empty
        // wrapped string.
        val launchName = dq.Q()?.D()?.replace(RdConstants.notAllowedNameCharactersRegex, "")?.let(::t)
        val projectName = dq.D()?.D()?.replace(RdConstants.notAllowedNameCharactersRegex, "")?.let(::t)
        val inputParams = dq.copy(projectName = projectName, launchName = launchName)

        // The consumer gets the same cleaned object that is returned, before the caller starts any
        // transport.
        joinResponseConsumer(inputParams)
        return inputParams
    }

    /**
     * Wraps ConnectionUrlParser.parse so that a UrlParseException becomes a
     * GuestConnectionException with a localized message from CodeWithMeGuestBundle; other
     * exceptions pass through unchanged.
     */
    private fun parseConnectionUrl(uri: URI, sessionId: String): com.jetbrains.rd.platform.codeWithMe.Q.D.D.D {
        val stringKey = 84792887625524L
        try {
            return ConnectionUrlParser.parse(uri, sessionId)
        } catch (e: UrlParseException) {
            throw GuestConnectionException(
                CodeWithMeGuestBundle.message(decodeString(-1643224590 - 32408, -1643224590 - (-27490 and 0xffff), stringKey.toInt()))
            )
        }
    }

}
