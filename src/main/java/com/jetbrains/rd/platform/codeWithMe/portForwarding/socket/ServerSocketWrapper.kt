/*
 * Listens on a local TCP port for the forwarded port rdPort and relays each accepted client
 * connection through an RdConnection model. start() must run first: it binds the listening socket,
 * publishes the LISTENING state, then starts a daemon thread whose accept loop calls
 * monitorOneConnection for each client. Each connection gets a nested lifetime, handlers that
 * write incoming model bytes to the client and mirror half-closes, and a reader thread that fires
 * client bytes to the model once ready fires. Ending the wrapper lifetime closes the server
 * socket, which stops the accept loop, and ends every connection lifetime.
 */
package com.jetbrains.rd.platform.codeWithMe.portForwarding.socket

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.DebugTrafficInfo
import com.jetbrains.codeWithMe.model.PortStrategy
import com.jetbrains.codeWithMe.model.RdConnection
import com.jetbrains.codeWithMe.model.RdForwardedPort
import com.jetbrains.codeWithMe.model.RdPortState
import com.jetbrains.codeWithMe.model.RdSocketAddress
import com.jetbrains.codeWithMe.model.SocketState
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.readable
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.scheduler
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.toRdSocketAddress
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.toSocketAddress
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.valueOrThrow
import com.jetbrains.rd.util.threading.SingleThreadScheduler
import java.io.IOException
import java.net.Inet4Address
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.UUID
import kotlin.concurrent.thread

/**
 * The constructor only registers cleanup on lifetime and builds two telemetry counters whose names
 * end with a short form of uniqueId. Nothing listens until start() is called.
 */
internal class ServerSocketWrapper(
  private val lifetime: Lifetime,
  val rdPort: RdForwardedPort,
  uniqueId: String
) {
  companion object {
    /**
     * Filled once by init with 67 entries; decodeString reads entries by slot.
     */
    private val encodedStrings: Array<String?>
    /**
     * A same-sized cache that starts all null; decodeString fills a slot the first time it is
     * decoded.
     */
    private val decodedStrings: Array<String?>

    init {
      // The string table is packed into two length-prefixed blobs, each masked with its own key
      val strings = arrayOfNulls<String>(67)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 8
      var position = -1
      var key = 47
      var onSecondBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          val mask = when (j % 7) {
            0 -> 30
            1 -> 115
            2 -> 51
            3 -> 8
            4 -> 50
            5 -> 8
            else -> 92
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        // The character right after a chunk gives the next chunk's length. When the position
        // passes the end of the blob, the loop either switches once to the second blob or stops.
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        if (onSecondBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = 23
        position = -1
        key = 87
        onSecondBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(67)
    }

    val logger: Logger = Logger.getInstance(ServerSocketWrapper::class.java)

    // Decodes an entry of the string table once and caches the result
    private fun decodeString(index: Int, keyBits: Int, salt: Int): String {
      // The slot is index xor salt xor a constant, cut to 16 bits. It must fall in 0..66, or the
      // array access throws.
      val slot = (index xor salt xor 0xffffdf12.toInt()) and 0xffff
      val cached = decodedStrings[slot]
      if (cached != null) return cached
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the entry's first character picks an offset from a fixed 256-entry table;
      // only 255 maps through the else branch.
      val offset = when (chars[0].code and 0xff) {
        0 -> 44; 1 -> 135; 2 -> 93; 3 -> 111; 4 -> 141; 5 -> 228; 6 -> 249; 7 -> 190
        8 -> 89; 9 -> 71; 10 -> 210; 11 -> 129; 12 -> 35; 13 -> 214; 14 -> 76; 15 -> 237
        16 -> 115; 17 -> 10; 18 -> 150; 19 -> 21; 20 -> 184; 21 -> 88; 22 -> 168; 23 -> 8
        24 -> 60; 25 -> 128; 26 -> 66; 27 -> 182; 28 -> 123; 29 -> 247; 30 -> 187; 31 -> 65
        32 -> 244; 33 -> 31; 34 -> 110; 35 -> 188; 36 -> 239; 37 -> 227; 38 -> 75; 39 -> 170
        40 -> 13; 41 -> 148; 42 -> 197; 43 -> 49; 44 -> 140; 45 -> 173; 46 -> 27; 47 -> 72
        48 -> 124; 49 -> 207; 50 -> 212; 51 -> 219; 52 -> 25; 53 -> 50; 54 -> 5; 55 -> 233
        56 -> 194; 57 -> 189; 58 -> 73; 59 -> 166; 60 -> 80; 61 -> 32; 62 -> 69; 63 -> 151
        64 -> 43; 65 -> 20; 66 -> 37; 67 -> 55; 68 -> 167; 69 -> 222; 70 -> 215; 71 -> 229
        72 -> 38; 73 -> 6; 74 -> 245; 75 -> 217; 76 -> 114; 77 -> 41; 78 -> 28; 79 -> 64
        80 -> 218; 81 -> 193; 82 -> 87; 83 -> 226; 84 -> 213; 85 -> 26; 86 -> 107; 87 -> 104
        88 -> 246; 89 -> 231; 90 -> 74; 91 -> 202; 92 -> 56; 93 -> 232; 94 -> 199; 95 -> 79
        96 -> 15; 97 -> 51; 98 -> 22; 99 -> 234; 100 -> 224; 101 -> 155; 102 -> 105; 103 -> 134
        104 -> 62; 105 -> 154; 106 -> 146; 107 -> 223; 108 -> 95; 109 -> 11; 110 -> 47; 111 -> 191
        112 -> 113; 113 -> 203; 114 -> 158; 115 -> 42; 116 -> 186; 117 -> 52; 118 -> 251; 119 -> 90
        120 -> 196; 121 -> 48; 122 -> 164; 123 -> 29; 124 -> 149; 125 -> 238; 126 -> 209; 127 -> 180
        128 -> 45; 129 -> 183; 130 -> 243; 131 -> 82; 132 -> 2; 133 -> 242; 134 -> 169; 135 -> 0
        136 -> 163; 137 -> 92; 138 -> 178; 139 -> 200; 140 -> 61; 141 -> 250; 142 -> 23; 143 -> 161
        144 -> 220; 145 -> 133; 146 -> 171; 147 -> 198; 148 -> 36; 149 -> 127; 150 -> 132; 151 -> 172
        152 -> 225; 153 -> 131; 154 -> 177; 155 -> 9; 156 -> 81; 157 -> 143; 158 -> 241; 159 -> 118
        160 -> 53; 161 -> 70; 162 -> 174; 163 -> 100; 164 -> 192; 165 -> 162; 166 -> 84; 167 -> 255
        168 -> 116; 169 -> 85; 170 -> 19; 171 -> 252; 172 -> 205; 173 -> 211; 174 -> 121; 175 -> 122
        176 -> 145; 177 -> 109; 178 -> 58; 179 -> 235; 180 -> 18; 181 -> 125; 182 -> 254; 183 -> 3
        184 -> 77; 185 -> 1; 186 -> 208; 187 -> 152; 188 -> 165; 189 -> 96; 190 -> 103; 191 -> 108
        192 -> 176; 193 -> 136; 194 -> 156; 195 -> 40; 196 -> 185; 197 -> 59; 198 -> 78; 199 -> 153
        200 -> 102; 201 -> 137; 202 -> 179; 203 -> 120; 204 -> 83; 205 -> 112; 206 -> 54; 207 -> 181
        208 -> 221; 209 -> 86; 210 -> 24; 211 -> 157; 212 -> 236; 213 -> 97; 214 -> 4; 215 -> 63
        216 -> 230; 217 -> 139; 218 -> 130; 219 -> 138; 220 -> 117; 221 -> 67; 222 -> 216; 223 -> 94
        224 -> 142; 225 -> 204; 226 -> 206; 227 -> 126; 228 -> 144; 229 -> 240; 230 -> 159; 231 -> 14
        232 -> 57; 233 -> 201; 234 -> 175; 235 -> 106; 236 -> 30; 237 -> 253; 238 -> 17; 239 -> 34
        240 -> 12; 241 -> 46; 242 -> 147; 243 -> 68; 244 -> 195; 245 -> 7; 246 -> 101; 247 -> 160
        248 -> 39; 249 -> 33; 250 -> 98; 251 -> 119; 252 -> 91; 253 -> 16; 254 -> 248
        else -> 99
      }
      // Two starting keys come from the low and high bytes of keyBits xor salt, each minus offset
      // and wrapped into 0..255. For example, a low byte of 10 with an offset of 44 gives -34,
      // which becomes 222.
      val mixed = keyBits xor salt
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      // Even and odd positions use separate rolling keys. After each character, its key is rotated
      // right by 3 within 8 bits and xored with the just-decoded character, so each character
      // depends on the earlier ones of the same parity.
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
      val decoded = String(chars).intern()
      // Later calls that land on the same slot return this cached string, whatever keyBits they
      // pass.
      decodedStrings[slot] = decoded
      return decoded
    }
  }

  /**
   * Holds the first seven characters of uniqueId, or all of them if it is shorter. It is appended
   * to both counter names so each wrapper gets its own pair of counters.
   */
  private val name = uniqueId.take(7)

  private val meter = TelemetryManager.getMeter(RDCT)
  /**
   * Counts bytes read from client sockets by connection reader threads.
   */
  private val sentBytesCounter = meter.counterBuilder(
    "${decodeString(-926664900 - -(-29854).toChar().code, 926664900 - (-24761).toChar().code, 125761864015247L.toInt())}$name")
    .setUnit(decodeString(-926664900 - -(-29859).toChar().code, 926664900 - (-31453).toChar().code, 125761864015247L.toInt()))
    .build()
  /**
   * Counts bytes written to client sockets from toServerSocket messages.
   */
  private val receivedBytesCounter = meter.counterBuilder(
    "${decodeString(-926664900 - -(-29860).toChar().code, -926664900 - -30495, 125761864015247L.toInt())}$name")
    .setUnit(decodeString(-926664900 - -(-29857).toChar().code, -926664900 - -(-23910).toChar().code, 125761864015247L.toInt()))
    .build()

  /**
   * Both getters read the Registry on every access, so a changed value affects only sockets
   * created afterwards. A value of zero or less leaves soTimeout unset.
   */
  private val acceptTimeout: Int
    get() = Registry.intValue(decodeString(435676680 - (-11386).toChar().code, 435676680 - (-20471).toChar().code,
                                           50800437546391L.toInt()))
  private val clientConnectionTimeout: Int
    get() = Registry.intValue(decodeString(1335079020 + (-2536).toChar().code, -1335079020 + -(-2482).toChar().code,
                                           128212028586398L.toInt()))

  /**
   * Set by start() and replaced by changeListeningSocket. Until start() runs, the non-null getters
   * below throw IllegalStateException through error().
   */
  private var _serverSocket: ServerSocket? = null
  private var _trafficThread: Thread? = null

  private val serverSocket: ServerSocket
    get() = _serverSocket ?: error(decodeString(88603320 + (-32068).toChar().code, -88603320 - 7098, 87110438068847L.toInt()))
  private val trafficThread: Thread
    get() = _trafficThread ?: error(decodeString(-1420143450 - -28148, -1420143450 - -(-26061).toChar().code,
                                                 133321499942274L.toInt()))

  /**
   * Closing the server socket makes a blocked accept() throw SocketException, which ends the
   * listening thread's loop. If start() never ran, the serverSocket getter throws inside the try,
   * and that is logged as a warning.
   */
  init {
    lifetime.onTermination {
      logger.debug { decodeString(-1662754020 + -(-15514).toChar().code, 1662754020 + (-32745).toChar().code, 55651554050238L.toInt()) }
      try {
        if (!serverSocket.isClosed) serverSocket.close()
      }
      catch (e: Throwable) {
        logger.warn(e)
      }
    }
  }

  /**
   * The order matters here. The socket must be bound before a thread is built around it, and
   * createListeningSocket sets rdPortState, which the log then reads through valueOrThrow. A bind
   * failure under ERROR_WHEN_BUSY propagates to the caller, and no thread is created.
   */
  fun start() {
    _serverSocket = createListeningSocket()
    _trafficThread = createListeningThread(serverSocket)

    logger.info(decodeString(-2039711340 - -3597, -2039711340 - -9842, 122537456654520L.toInt()) +
                rdPort.rdPortState.valueOrThrow.readable() +
                decodeString(-2039711340 - -3602, -2039711340 - -4581, 122537456654520L.toInt()) +
                rdPort.portNumber)
    trafficThread.start()
  }

  /**
   * The new socket is bound first, so a bind failure throws while the old socket and thread stay
   * in place. Closing the old socket sends its accept loop into the SocketException branch, and
   * that thread exits. The state update is posted to the application thread and reads serverSocket
   * only when it runs, so the new thread may start accepting before the state shows the new
   * address.
   */
  fun changeListeningSocket(newPort: Int) {
    val newServerSocket = createNewSocket(newPort)
    val newListeningThread = createListeningThread(newServerSocket)
    serverSocket.close()
    _serverSocket = newServerSocket
    _trafficThread = newListeningThread
    application.invokeLater({
      rdPort.rdPortState.set(
        RdPortState(
          socketState = SocketState.LISTENING,
          socketAddress = (serverSocket.localSocketAddress as InetSocketAddress).toRdSocketAddress(),
          errorDescription = null
        )
      )
    }, ModalityState.any())
    trafficThread.start()
  }

  /**
   * Binds to the host of the current rdPortState address, or to a fixed IPv4 host when there is
   * none, using a backlog of 1000. Unlike createListeningSocket, it sets no state and has no
   * busy-port handling, so an IOException goes to the caller.
   */
  private fun createNewSocket(port: Int): ServerSocket {
    val serverSocket = ServerSocket()
    serverSocket.reuseAddress = true
    if (acceptTimeout > 0) serverSocket.soTimeout = acceptTimeout
    val host = rdPort.rdPortState.valueOrNull?.socketAddress?.toSocketAddress()?.address
               ?: Inet4Address.getByName(decodeString(1278587850 - 30942, 1278587850 - 18718, 3400335549939L.toInt()))
    val bindAddress = InetSocketAddress(host, port)
    serverSocket.bind(bindAddress, 1000)
    return serverSocket
  }

  /**
   * Tries the desired address first, or a fixed host with rdPort.portNumber when none is given. On
   * success it publishes LISTENING with that exact address.
   */
  private fun createListeningSocket(): ServerSocket {
    val portStrategy = rdPort.portStrategy
    val desiredSocketAddress = rdPort.desiredSocketAddress
                               ?: RdSocketAddress(decodeString(-2014545900 - -(-1826).toChar().code,
                                                               2014545900 - (-20085).toChar().code,
                                                               89620802088942L.toInt()), rdPort.portNumber)

    val socketAddress = desiredSocketAddress

    val serverSocket = ServerSocket()
    // Allows the socket to be bound even though a previous connection is in a timeout state.
    serverSocket.reuseAddress = true
    if (acceptTimeout > 0) serverSocket.soTimeout = acceptTimeout
    try {
      val bindAddress = socketAddress.toSocketAddress()
      serverSocket.bind(bindAddress, 1000)

      rdPort.rdPortState.set(
        RdPortState(
        socketState = SocketState.LISTENING,
        socketAddress = socketAddress,
        errorDescription = null
      ))

      return serverSocket
    }
    catch (t: IOException) {
      when (portStrategy) {

        // Binding to port 0 lets the OS pick a free port on the same host. For example, if port
        // 8080 is busy and the OS picks 53124, the state reports hostAddress:53124, read back from
        // localSocketAddress.
        PortStrategy.REASSIGN_WHEN_BUSY -> {
          val address = socketAddress.toSocketAddress().address
          val bindAddress = InetSocketAddress(address, 0)
          serverSocket.bind(bindAddress, 1000)

          rdPort.rdPortState.set(RdPortState(
            socketState = SocketState.LISTENING,
            socketAddress = RdSocketAddress(address.hostAddress, (serverSocket.localSocketAddress as InetSocketAddress).port),
            errorDescription = null
          ))

          return serverSocket
        }

        // The bind error is rethrown, and rdPortState is left as it was.
        PortStrategy.ERROR_WHEN_BUSY -> throw t
      }
    }
  }

  /**
   * Runs on the listening thread for each accepted socket. It only wires up handlers and an
   * unstarted reader thread, then returns, so accepting continues at once.
   */
  private fun monitorOneConnection(clientSocket: Socket) {
    val forwardedPortId = rdPort.portNumber
    // A random UUID that tags every log line and the RdConnection for this client.
    val connectionId = UUID.randomUUID().toString()

    logger.debug {
      decodeString(1099021950 - (-6248).toChar().code, 1098890880 + (-3507).toChar().code, 109417487862246L.toInt()) +
      clientSocket.port +
      decodeString(1099021950 - (-6249).toChar().code, -1098890880 + -(-1667).toChar().code, 109417487862246L.toInt()) +
      rdPort.rdPortState.valueOrThrow.readable() +
      decodeString(1099021950 - (-6249).toChar().code, -1098890880 + -(-1667).toChar().code, 109417487862246L.toInt()) +
      forwardedPortId +
      decodeString(1099021950 - (-6242).toChar().code, -1099021950 - -(-267).toChar().code, 109417487862246L.toInt()) +
      connectionId
    }

    // With a read timeout set, a client that stays silent longer ends the reader loop through the
    // SocketTimeoutException branch, without a retry.
    if (clientConnectionTimeout > 0) clientSocket.soTimeout = clientConnectionTimeout
    // A scheduler is created for each connection and assigned to the RdConnection below.
    val sc = SingleThreadScheduler(lifetime,
                                   decodeString(1099021950 - (-6243).toChar().code, 1099021950 - (-12570).toChar().code,
                                                109417487862246L.toInt()) + forwardedPortId)
    // This nested lifetime ends when the wrapper lifetime ends or when a handler below calls
    // terminate(). All advise subscriptions and the reader loop condition depend on it.
    val rdConnectionLifetimeDef = lifetime.createNested()
    val rdConnectionLifetime = rdConnectionLifetimeDef.lifetime
    val rdConnection = RdConnection(connectionId, clientSocket.port).apply {
      scheduler = sc
    }

    // Each DebugTrafficInfo from the model is written to the client. A write failure terminates
    // the connection lifetime, which closes the client socket.
    rdConnection.toServerSocket.advise(rdConnectionLifetime) {

      logger.trace {
        decodeString(2105115270 + (-10272).toChar().code, 2105115270 + (-6117).toChar().code, 117671408797033L.toInt()) +
        it.counter +
        decodeString(2105115270 + (-10273).toChar().code, 2105115270 + (-2678).toChar().code, 117671408797033L.toInt()) +
        it.bytes.size +
        decodeString(2105115270 + (-10275).toChar().code, -2105115270 + -(-26259).toChar().code, 117671408797033L.toInt()) +
        connectionId
      }
      try {
        receivedBytesCounter.add(it.bytes.size.toLong())
        clientSocket.getOutputStream().write(it.bytes)
      }
      catch (e: IOException) {
        logger.warn(decodeString(2105115270 + (-10274).toChar().code, -2105115270 + -(-17545).toChar().code,
                                 117671408797033L.toInt()) + connectionId)
        rdConnectionLifetimeDef.terminate()
      }
    }

    // The far side stopped sending, so output to the client is half-closed. The connection ends
    // only once the client socket's input is also shut down or the socket is closed.
    rdConnection.destinationSocketInputShutdown.advise(rdConnectionLifetime) {
      logger.debug {
        decodeString(336194550 + (-29536).toChar().code, 336194550 + 7309, 97963572832165L.toInt()) +
        forwardedPortId +
        decodeString(336194550 + (-29511).toChar().code, -336194550 - 19785, 97963572832165L.toInt()) +
        connectionId
      }
      try {
        clientSocket.shutdownOutput()

        if (clientSocket.isInputShutdown || clientSocket.isClosed) {
          logger.debug {
            decodeString(336194550 + (-29537).toChar().code, 336194550 + (-31596).toChar().code, 97963572832165L.toInt()) +
            forwardedPortId +
            decodeString(336194550 + (-29511).toChar().code, -336194550 - 19785, 97963572832165L.toInt()) +
            connectionId
          }
          rdConnectionLifetimeDef.terminate()
        }
      }
      catch (e: Throwable) {
        logger.warn(decodeString(336194550 + (-29538).toChar().code, 336194550 + 23928, 97963572832165L.toInt()) +
                    forwardedPortId +
                    decodeString(336194550 + (-29511).toChar().code, -336194550 - 19785, 97963572832165L.toInt()) +
                    connectionId, e)
      }
    }

    // Mirrors the handler above: the far side stopped receiving, so client input is shut down. The
    // connection ends once output is also shut down or the socket is closed.
    rdConnection.destinationSocketOutputShutdown.advise(rdConnectionLifetime) {
      logger.debug {
        decodeString(1613471700 - 11031, 1613471700 - 11294, 39726834035595L.toInt()) +
        forwardedPortId +
        decodeString(1613471700 - 11091, -1613471700 - -27331, 39726834035595L.toInt()) +
        connectionId
      }
      try {
        clientSocket.shutdownInput()

        if (clientSocket.isOutputShutdown || clientSocket.isClosed) {
          logger.debug {
            decodeString(1613471700 - 11032, 1613471700 - (-25802).toChar().code, 39726834035595L.toInt()) +
            forwardedPortId +
            decodeString(1613471700 - 11091, -1613471700 - -27331, 39726834035595L.toInt()) +
            connectionId
          }
          rdConnectionLifetimeDef.terminate()
        }
      }
      catch (e: Throwable) {
        logger.warn(decodeString(1613471700 - 11029, 1613471700 - 13477, 39726834035595L.toInt()) +
                    forwardedPortId +
                    decodeString(1613471700 - 11091, -1613471700 - -27331, 39726834035595L.toInt()) +
                    connectionId, e)
      }
    }

    // Closing the socket here also breaks a reader blocked in read(). Close errors are logged as
    // errors and are not rethrown.
    rdConnectionLifetime.onTermination {
      logger.debug {
        decodeString(-587062530 - 24602, 587062530 + 19073, 6606246780369L.toInt()) +
        clientSocket.port +
        decodeString(-587062530 - 24622, 587062530 + 32562, 6606246780369L.toInt()) +
        rdPort.rdPortState.valueOrThrow.readable() +
        decodeString(-587062530 - 24622, 587062530 + 32562, 6606246780369L.toInt()) +
        forwardedPortId +
        decodeString(-587062530 - 24611, 587062530 + (-24653).toChar().code, 6606246780369L.toInt()) +
        connectionId
      }

      try {
        logger.debug { decodeString(-587062530 - 24595, 587062530 + 25118, 6606246780369L.toInt()) + connectionId }
        if (!clientSocket.isClosed) {
          logger.trace { decodeString(-587062530 - 24596, -587062530 - 14406, 6606246780369L.toInt()) + connectionId }
          clientSocket.close()
        }
      }
      catch (e: Throwable) {
        logger.error(e)
      }

      // The removal is posted to the application thread, matching where the connection was added.
      application.invokeLater { rdPort.connections.remove(rdConnection) }
    }

    // The thread is created unstarted and as a daemon; the ready handler starts it.
    val threadName = decodeString(1099021950 - (-6244).toChar().code, -1098890880 + -(-1138).toChar().code,
                                  109417487862246L.toInt()) + connectionId
    val myThread = thread(
      name = threadName,
      start = false,
      isDaemon = true) {
      logger.debug {
        decodeString(1955171190 + 7435, 1955171190 + 26270, 58894931359673L.toInt()) +
        threadName +
        decodeString(1955171190 + 7434, -1955171190 - 1905, 58894931359673L.toInt())
      }
      // One 4096-byte buffer is reused for every read. Each chunk is copied with take, so a fired
      // array is not overwritten by the next read.
      val byteArraySize = 4096
      val b = ByteArray(byteArraySize)
      var messageCounter = 0

      // Any failure or an end of the stream stops reading from the client socket
      while (rdConnectionLifetime.isAlive) {
        try {
          logger.trace { decodeString(1955171190 + 7441, 1955171190 + 9950, 58894931359673L.toInt()) + connectionId }
          val bytesRead = clientSocket.getInputStream().read(b)

          // A result of -1 means end of stream. A result of 0 is logged as an error, because read
          // with a non-empty buffer blocks until it gets at least one byte.
          when (bytesRead) {
            -1   -> {
              logger.debug { decodeString(1955171190 + 7440, 1955171190 - 901, 58894931359673L.toInt()) + connectionId }
              break
            }
            0    -> {
              logger.error(decodeString(1955171190 + 7439, -1955171190 - 2589, 58894931359673L.toInt()) + connectionId)
              break
            }
            else -> {
              sentBytesCounter.add(bytesRead.toLong())
            }
          }

          logger.trace {
            decodeString(1955171190 + 7438, 1955171190 + 20601, 58894931359673L.toInt()) +
            messageCounter +
            decodeString(1955171190 + 7461, 1955171190 + 16005, 58894931359673L.toInt()) +
            bytesRead +
            decodeString(1955171190 + 7485, -1955171190 - 23981, 58894931359673L.toInt()) +
            connectionId
          }
          rdConnection.toDestinationSocket.fire(
            DebugTrafficInfo(
              counter = messageCounter,
              bytes = b.take(bytesRead).toByteArray())
          )

          // Numbers the chunks 0, 1, 2 and so on, in the order they are fired.
          messageCounter++
        }
        catch (e: SocketTimeoutException) {
          logger.debug {
            decodeString(1955171190 + 7460, -1955171190 - 21728, 58894931359673L.toInt()) +
            clientSocket.soTimeout +
            decodeString(1955171190 + 7459, -1955171190 - 26465, 58894931359673L.toInt()) +
            connectionId
          }
          break
        }
        catch (t: IOException) {
          logger.warn(decodeString(1955171190 + 7465, -1955171190 - 3558, 58894931359673L.toInt()) +
                      t.javaClass +
                      decodeString(1955171190 + 7464, -1955171190 - 19575, 58894931359673L.toInt()) +
                      (t.message ?: decodeString(1955171190 + 7458, 1955171190 + 17967, 58894931359673L.toInt())) +
                      decodeString(1955171190 + 7463, 1955171190 + 29829, 58894931359673L.toInt()) +
                      connectionId)
          break
        }
        catch (e: Throwable) {
          logger.error(decodeString(1955171190 + 7462, -1955171190 - 7464, 58894931359673L.toInt()) + connectionId, e)
          break
        }
      }

      // After reading stops for any reason, the far side is told that client input is done. If the
      // socket is already closed, the output-shutdown signal is sent too, since nothing more can
      // be written.
      logger.debug { decodeString(1955171190 + 7453, 1955171190 + 28439, 58894931359673L.toInt()) + connectionId }
      rdConnection.acceptedConnectionSocketInputShutdown.fire(Unit)

      if (clientSocket.isClosed) {
        logger.debug { decodeString(1955171190 + 7452, 1955171190 + 6070, 58894931359673L.toInt()) + connectionId }
        rdConnection.acceptedConnectionSocketOutputShutdown.fire(Unit)
      }

      logger.debug(decodeString(1955171190 + 7451, 1955171190 + 9885, 58894931359673L.toInt()) +
                   threadName +
                   decodeString(1955171190 + 7450, -1955171190 - 15214, 58894931359673L.toInt()))
    }

    // Reading starts only when ready fires, so no client bytes are fired before that. If ready
    // never fires, the socket stays open until the connection lifetime ends.
    rdConnection.ready.advise(rdConnectionLifetime) {
      logger.debug {
        decodeString(1186314570 - (-30817).toChar().code, -1186314570 - -(-30060).toChar().code, 2519959531141L.toInt()) +
        connectionId
      }
      myThread.start()
    }

    logger.debug {
      decodeString(1099021950 - (-6245).toChar().code, 1099021950 - (-12492).toChar().code, 109417487862246L.toInt()) +
      clientSocket.port +
      decodeString(1099021950 - (-6249).toChar().code, -1098890880 + -(-1667).toChar().code, 109417487862246L.toInt()) +
      rdPort.rdPortState.valueOrThrow.readable() +
      decodeString(1099021950 - (-6249).toChar().code, -1098890880 + -(-1667).toChar().code, 109417487862246L.toInt()) +
      forwardedPortId +
      decodeString(1099021950 - (-6254).toChar().code, -1098890880 + -(-9986).toChar().code, 109417487862246L.toInt()) +
      connectionId
    }
    // Adding to rdPort.connections is posted to the application thread with any modality, after
    // all handlers are in place.
    application.invokeLater({
      rdPort.connections.add(rdConnection)
    }, ModalityState.any())
  }

  /**
   * Builds the accept thread without starting it. Its name includes the port state and number as
   * they are at creation time.
   */
  private fun createListeningThread(serverSocket: ServerSocket): Thread {
    val number = rdPort.portNumber
    return thread(
      name = decodeString(319155450 - 30103, 319155450 - (-9635).toChar().code, 126920259446888L.toInt()) +
             rdPort.rdPortState.valueOrThrow.readable() +
             decodeString(319155450 - 30097, -319155450 - -(-10617).toChar().code, 126920259446888L.toInt()) +
             number,
      start = false,
      isDaemon = true) {

      logger.info(decodeString(202896360 - 18169, 202896360 - 10798, 133242567553984L.toInt()) +
                  rdPort.rdPortState.valueOrThrow.readable() +
                  decodeString(202896360 - 18215, -202896360 - -9741, 133242567553984L.toInt()) +
                  number)
      // Because of acceptTimeout, accept() returns periodically with SocketTimeoutException, and
      // the loop rechecks lifetime. A SocketException, such as the one thrown when this socket is
      // closed, logs a warning and ends the loop. Any other error is logged as an error and also
      // ends it.
      while (lifetime.isAlive) {
        try {
          val cs = serverSocket.accept()
          // The lifetime ended while waiting, so the new connection is dropped
          if (!lifetime.isAlive) {
            logger.trace { decodeString(202896360 - 18171, 202896360 - 14826, 133242567553984L.toInt()) }
            cs.close()
            continue
          }

          logger.trace {
            decodeString(202896360 - 18172, -202896360 - -5639, 133242567553984L.toInt()) +
            cs.port +
            decodeString(202896360 - 18215, -202896360 - -9741, 133242567553984L.toInt()) +
            rdPort.rdPortState.valueOrThrow.readable() +
            decodeString(202896360 - 18215, -202896360 - -9741, 133242567553984L.toInt()) +
            number
          }

          // Returns quickly, since the connection's reading happens on its own thread.
          monitorOneConnection(cs)
        }
        catch (t: SocketTimeoutException) {
          continue
        }
        catch (e: SocketException) {
          logger.warn(decodeString(202896360 - 18262, -202896360 - -21361, 133242567553984L.toInt()), e)
          break
        }
        catch (t: Throwable) {
          logger.error(t)
          break
        }
      }

      // Closes the socket this thread was given, not the current field. After
      // changeListeningSocket, an old thread therefore closes only its own socket.
      try {
        if (!serverSocket.isClosed) serverSocket.close()
      }
      catch (e: Throwable) {
        logger.warn(e)
      }
      logger.info(decodeString(202896360 - 18261, -202896360 - 397, 133242567553984L.toInt()) +
                  rdPort.rdPortState.valueOrThrow.readable() +
                  decodeString(202896360 - 18215, -202896360 - -9741, 133242567553984L.toInt()) +
                  number)
    }
  }

}
