/*
 * Provides host network helpers: the machine's usable IP addresses (loopback and link-local
 * dropped, IPv6 zone ids stripped, duplicates removed, IPv4 listed first), an HttpClient whose SSL
 * context depends on whether the application's components are registered, a WebSocket builder that
 * carries caller headers and proxy credentials, and the first usable MAC address. Literal texts
 * such as log messages, the SSL protocol name and header names come from decodeString. That method
 * reads a table filled by unpackStrings when the object initializes and caches each decoded text
 * for later calls.
 */
package com.jetbrains.rd.platform.util

import com.intellij.diagnostic.LoadingState
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.net.HttpConfigurable
import com.intellij.util.net.ssl.CertificateManager
import com.intellij.util.proxy.CommonProxy
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.http.HttpClient
import java.net.http.WebSocket
import java.nio.charset.StandardCharsets
import java.util.Base64
import java.util.Collections
import javax.net.ssl.SSLContext

object NetworkUtils {
  // Packed string constants, unmasked once when the object is initialized
  private val encryptedStrings: Array<String?> = arrayOfNulls<String>(22).also { table ->
    val count = unpackStrings("", 22, 126, table, 0)
    unpackStrings("", 50, 115, table, count)
  }
  /**
   * Cache parallel to encryptedStrings, filled lazily by decodeString; a null slot means not yet
   * decoded. Both arrays hold 22 slots, so every decodeString call must derive a slot below 22.
   */
  private val decodedStrings = arrayOfNulls<String>(22)
  private val LOG: Logger = Logger.getInstance(NetworkUtils::class.java)
  /**
   * Flattens the addresses of every interface, filters, strips zones, then keeps the first address
   * per textual form. sortedBy is stable, so IPv4 (false) precedes IPv6 (true) while each group
   * keeps enumeration order. Any Throwable is logged at error level and yields an empty list
   * rather than propagating.
   */
  fun getSelfExternalAddresses(): List<InetAddress> {
    return try {
      Collections.list(NetworkInterface.getNetworkInterfaces())
        .flatMap { Collections.list(it.inetAddresses) }
        .filter { !it.isLoopbackAddress && !it.isLinkLocalAddress }
        .map { getSelfExternalAddresses_stripIPv6ZoneId(it) }
        .distinctBy { it.hostAddress }
        .sortedBy { it is Inet6Address }
    }
    catch (e: Throwable) {
      LOG.error(decodeString(1431546540 - (-15641).toChar().code,
                             -1431546540 - -(-4470).toChar().code,
                             83943704319031L
      ), e)
      emptyList()
    }
  }

  /**
   * The customizer receives the builder after SSL and proxy are configured, so it can override
   * either before build().
   */
  fun createHttpClientWithGoodDefaults(
    useProxyAuthenticator: Boolean = false,
    customizer: (HttpClient.Builder) -> Unit = {}
  ): HttpClient {
    val builder = HttpClient.newBuilder()
    // Without an application, or before components are registered, the CertificateManager service
    // is not consulted; a fresh SSLContext is created instead.
    if (ApplicationManager.getApplication() == null || !LoadingState.COMPONENTS_REGISTERED.isOccurred) {
      SSLContext.getInstance(decodeString(539221980 - (-13137).toChar().code,
                                          539221980 - (-10115).toChar().code,
                                          20675433373917L
      )).apply {
        // Null arguments make JSSE use its default key managers, trust managers and random source.
        init(null, null, null)
      }.also { context ->
        builder.sslContext(context)
      }
    } else {
      CertificateManager.getInstance().sslContext.also { context ->
        builder.sslContext(context)
      }
    }
    // The proxy selector is always installed; its authenticator is attached only on request.
    val proxySelector = CommonProxy.getInstance()
    builder.proxy(proxySelector)
    if (useProxyAuthenticator) {
      builder.authenticator(proxySelector.getAuthenticator())
    }
    customizer(builder)
    return builder.build()
  }

  fun createWebSocketBuilderWithRequiredHeaders(headers: Map<String, String> = emptyMap()): WebSocket.Builder {
    // The proxy authenticator is used only when the headers lack the decoded key; when the caller
    // supplies it, credentials are added below as a header instead.
    val useProxyAuthenticator: Boolean = !headers.containsKey(decodeString(-1814795220 - 18550,
                                                                           1814795220 + 19044,
                                                                           38733829869642L
    ))
    return createHttpClientWithGoodDefaults(
      useProxyAuthenticator = useProxyAuthenticator,
      customizer = {
      }
    ).run {
      newWebSocketBuilder().apply {
        // Every caller header is copied before any proxy header is added.
        for ((k, v) in headers) {
          header(k, v)
        }
        val httpConfigurable = HttpConfigurable.getInstance()
        // This return exits createWebSocketBuilderWithRequiredHeaders itself, not just the lambda,
        // so authenticator-based clients get no manual credential header.
        if (useProxyAuthenticator) {
          return this
        }
        // A credential header is added only when HTTP proxy and proxy authentication are both
        // enabled and both login and password are non-null; otherwise the builder is returned with
        // only the caller headers.
        if (httpConfigurable.USE_HTTP_PROXY && httpConfigurable.PROXY_AUTHENTICATION) {
          val proxyLogin = httpConfigurable.getProxyLogin()
          val proxyPassword = httpConfigurable.getPlainProxyPassword()
          if (proxyLogin != null && proxyPassword != null) {
            val base64repr = getBase64Representation(proxyLogin + "" + proxyPassword)
            // Base64 output is pure ASCII, so reading it as ISO-8859-1 is lossless.
            val content = String(base64repr, StandardCharsets.ISO_8859_1)
            header(decodeString(-1814795220 - 18553,
                                -1814795220 - 14122,
                                38733829869642L
            ),
                   decodeString(-1814795220 - 18554,
                                1814795220 + 12410,
                                38733829869642L
            ) +
                   content)
          }
        }
      }
    }
  }

  /**
   * The input is encoded as UTF-8 and the Base64 result is returned as bytes, not as a String.
   */
  private fun getBase64Representation(input: String) = (Base64.getEncoder().encode(input.encodeToByteArray()))

  private fun getSelfExternalAddresses_stripIPv6ZoneId(addr: InetAddress): InetAddress {
    // IPv4 addresses have no zone, so they pass through untouched.
    if (addr !is Inet6Address) return addr
    val hostAddress: String = addr.hostAddress
    if (!hostAddress.contains("")) {
      return addr
    }
    // Logs the original address and its scope id at info level before the zone is dropped.
    LOG.info(decodeString(1044365760 - (-31533).toChar().code,
                          1044365760 - 27207,
                          92387997159176L
    ) +
             addr +
             decodeString(1044365760 - (-31532).toChar().code,
                          1044365760 - 21815,
                          92387997159176L
             ) +
             addr.scopeId + "")
    // Rebuilding from the 16 raw bytes yields an address with no scope id, so its textual form has
    // no zone suffix.
    return (Inet6Address.getByAddress(addr.address))
  }

  /**
   * Returns the hardware address of the first non-loopback interface, in enumeration order, that
   * passes the validity check. Returns null when there are no interfaces or none qualifies.
   */
  fun getMacAddress(): ByteArray? {
    val enumeration = NetworkInterface.getNetworkInterfaces() ?: return null
    while (enumeration.hasMoreElements()) {
      val nextElement = enumeration.nextElement()
      if (nextElement.isLoopback()) {
        continue
      }
      val address: ByteArray? = nextElement.hardwareAddress
      if (getMacAddress_isGoodAddress(address)) {
        return address
      }
    }
    return null
  }

  /**
   * Accepts only 6-byte addresses with at least one non-zero byte. For example, all-zero six
   * bytes, an 8-byte address or a missing one are each rejected.
   */
  private fun getMacAddress_isGoodAddress(address: ByteArray?): Boolean {
    if (address == null) {
      return false
    }
    if (address.size != 6) {
      return false
    }
    for (b: Byte in address) {
      if (b.toInt() != 0) {
        return true
      }
    }
    return false
  }

  // Splits a packed block into length-prefixed chunks and unmasks each chunk with the block key
  private fun unpackStrings(packed: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
    var count = start
    var length = firstLength
    var offset = 0
    while (true) {
      val chars = packed.substring(offset, offset + length).toCharArray()
      var i = 0
      // The do-while touches chars[0] before testing, so every chunk must be at least one
      // character long.
      do {
        val mask = when (i % 7) {
          0 -> 73
          1 -> 85
          2 -> 6
          3 -> 106
          4 -> 114
          5 -> 71
          else -> 66
        }
        chars[i] = (chars[i].code xor (key xor mask)).toChar()
        i++
      } while (i < chars.size)
      table[count++] = String(chars).intern()
      offset += length
      // Stops once the offset reaches the end of the packed text, with no trailing length char
      // read.
      if (offset >= packed.length) {
        return count
      }
      length = packed[offset].code
      offset++
    }
  }

  // Decodes a packed string constant; the slot and both per-character keys derive from the call arguments
  private fun decodeString(index: Int, key: Int, seed: Long): String {
    // Only the low 32 bits of seed take part, both in slot selection and in the key mix.
    val salt = seed.toInt()
    val slot = (index xor salt xor 0xffffb3f7L.toInt()) and 0xffff
    // Decoding happens once per slot; later calls return the cached text even if key or seed
    // differ.
    if (decodedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      // A 256-entry lookup on the low byte of the first stored char gives the shift subtracted
      // from both starting keys.
      val shift = when (chars[0].code and 0xff) {
        0 -> 116; 1 -> 190; 2 -> 106; 3 -> 95; 4 -> 34; 5 -> 100; 6 -> 55; 7 -> 254
        8 -> 231; 9 -> 36; 10 -> 115; 11 -> 78; 12 -> 180; 13 -> 241; 14 -> 243; 15 -> 21
        16 -> 191; 17 -> 186; 18 -> 158; 19 -> 114; 20 -> 104; 21 -> 222; 22 -> 64; 23 -> 175
        24 -> 213; 25 -> 98; 26 -> 196; 27 -> 4; 28 -> 80; 29 -> 7; 30 -> 181; 31 -> 6
        32 -> 162; 33 -> 211; 34 -> 194; 35 -> 164; 36 -> 54; 37 -> 212; 38 -> 83; 39 -> 118
        40 -> 51; 41 -> 105; 42 -> 238; 43 -> 199; 44 -> 13; 45 -> 32; 46 -> 0; 47 -> 195
        48 -> 26; 49 -> 49; 50 -> 189; 51 -> 140; 52 -> 169; 53 -> 161; 54 -> 15; 55 -> 5
        56 -> 28; 57 -> 203; 58 -> 73; 59 -> 92; 60 -> 61; 61 -> 172; 62 -> 3; 63 -> 249
        64 -> 234; 65 -> 141; 66 -> 201; 67 -> 69; 68 -> 188; 69 -> 245; 70 -> 126; 71 -> 223
        72 -> 156; 73 -> 22; 74 -> 151; 75 -> 87; 76 -> 25; 77 -> 236; 78 -> 230; 79 -> 101
        80 -> 253; 81 -> 143; 82 -> 136; 83 -> 48; 84 -> 226; 85 -> 233; 86 -> 183; 87 -> 235
        88 -> 72; 89 -> 63; 90 -> 149; 91 -> 255; 92 -> 30; 93 -> 217; 94 -> 46; 95 -> 122
        96 -> 218; 97 -> 65; 98 -> 130; 99 -> 124; 100 -> 135; 101 -> 240; 102 -> 167; 103 -> 182
        104 -> 9; 105 -> 112; 106 -> 82; 107 -> 74; 108 -> 193; 109 -> 119; 110 -> 57; 111 -> 85
        112 -> 125; 113 -> 155; 114 -> 111; 115 -> 10; 116 -> 90; 117 -> 42; 118 -> 215; 119 -> 163
        120 -> 56; 121 -> 142; 122 -> 170; 123 -> 214; 124 -> 47; 125 -> 71; 126 -> 128; 127 -> 39
        128 -> 68; 129 -> 242; 130 -> 250; 131 -> 148; 132 -> 133; 133 -> 144; 134 -> 12; 135 -> 157
        136 -> 208; 137 -> 96; 138 -> 239; 139 -> 134; 140 -> 20; 141 -> 184; 142 -> 113; 143 -> 107
        144 -> 152; 145 -> 127; 146 -> 58; 147 -> 123; 148 -> 99; 149 -> 200; 150 -> 67; 151 -> 44
        152 -> 185; 153 -> 232; 154 -> 154; 155 -> 171; 156 -> 17; 157 -> 198; 158 -> 177; 159 -> 117
        160 -> 252; 161 -> 209; 162 -> 251; 163 -> 192; 164 -> 89; 165 -> 33; 166 -> 147; 167 -> 224
        168 -> 137; 169 -> 38; 170 -> 247; 171 -> 1; 172 -> 246; 173 -> 202; 174 -> 86; 175 -> 173
        176 -> 159; 177 -> 206; 178 -> 178; 179 -> 248; 180 -> 18; 181 -> 16; 182 -> 121; 183 -> 43
        184 -> 205; 185 -> 70; 186 -> 165; 187 -> 229; 188 -> 220; 189 -> 204; 190 -> 179; 191 -> 66
        192 -> 160; 193 -> 40; 194 -> 103; 195 -> 132; 196 -> 225; 197 -> 109; 198 -> 45; 199 -> 150
        200 -> 19; 201 -> 176; 202 -> 168; 203 -> 76; 204 -> 207; 205 -> 84; 206 -> 146; 207 -> 244
        208 -> 145; 209 -> 197; 210 -> 35; 211 -> 79; 212 -> 110; 213 -> 11; 214 -> 131; 215 -> 14
        216 -> 216; 217 -> 237; 218 -> 219; 219 -> 81; 220 -> 88; 221 -> 97; 222 -> 60; 223 -> 77
        224 -> 27; 225 -> 29; 226 -> 62; 227 -> 93; 228 -> 227; 229 -> 24; 230 -> 108; 231 -> 75
        232 -> 138; 233 -> 129; 234 -> 139; 235 -> 41; 236 -> 59; 237 -> 120; 238 -> 37; 239 -> 102
        240 -> 221; 241 -> 53; 242 -> 166; 243 -> 210; 244 -> 23; 245 -> 153; 246 -> 187; 247 -> 8
        248 -> 174; 249 -> 31; 250 -> 94; 251 -> 50; 252 -> 228; 253 -> 91; 254 -> 52
        else -> 2
      }
      val mixed = key xor salt
      // Subtraction can go negative and is wrapped back into 0..255. For example, a low byte of 10
      // with shift 30 gives -20, then 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys. After each char, its key is rotated right by 3
      // within 8 bits and XORed with the decoded char, so each result depends on the preceding
      // chars of the same parity. For example, key 0x01 rotates to 0x20.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning lets identical decoded texts share one String instance.
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }
}
