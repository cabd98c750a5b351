/*
 * Runs the client side of a QUIC connection to one peer over a shared datagram socket, using the
 * quiche native library through JNA. Datagrams from the peer are queued by a socket callback, and
 * a dedicated daemon thread is woken through wakeupQueue to feed them to quiche. That thread then
 * reads stream data into receivedQueue, writes toSendQueue onto stream 4 and flushes outgoing
 * packets back to the socket. Connection progress is published through myConnectionState, which
 * moves from ClosedStatus to HandshakeStatus once established and ends as ConnectedStatus or
 * FailedStatus. The native connection is created in init before the thread starts and is freed
 * only when that thread exits.
 */
package com.jetbrains.rd.platform.codeWithMe.network.quic

import com.jetbrains.quiche.stubs.quiche_recv_info
import com.jetbrains.quiche.stubs.quiche_send_info
import com.jetbrains.rd.platform.codeWithMe.connection.ClosedStatus
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectedStatus
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionStateProperty
import com.jetbrains.rd.platform.codeWithMe.connection.FailedStatus
import com.jetbrains.rd.platform.codeWithMe.connection.HandshakeStatus
import com.jetbrains.rd.platform.codeWithMe.network.IDatagramSocketWrapper
import com.jetbrains.rd.platform.codeWithMe.network.quic.QuicheCommon.assertQuicheError
import com.jetbrains.rd.platform.codeWithMe.network.quic.QuicheCommon.getQuicheErrorName
import com.jetbrains.rd.platform.codeWithMe.network.quic.QuicheCommon.isQuicheErrDone
import com.jetbrains.rd.platform.codeWithMe.network.quic.QuicheCommon.toBoolean
import com.jetbrains.rd.platform.codeWithMe.network.quic.QuicheCommon.toByte
import com.jetbrains.rd.platform.codeWithMe.network.quic.QuicheCommon.toNativeSize
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.jetbrains.rd.util.string.printToString
import com.ochafik.lang.jnaerator.runtime.NativeSize
import com.sun.jna.Memory
import com.sun.jna.Pointer
import com.sun.jna.ptr.LongByReference
import com.sun.jna.ptr.PointerByReference
import java.io.IOException
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.BlockingDeque
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.random.Random

class QuicClientStreamTransport(
  private val lifetime: Lifetime,
  private val localSocket: IDatagramSocketWrapper,
  private val peer: InetSocketAddress,
  private val hostName: String,
  private val idleTimeout: Duration,
) : QuicStreamTransport() {

  /**
   * The decoded prefix is joined with the peer address and prefixes every log line this transport
   * writes.
   */
  override val name = decode(2014343474, 2014317201, 2014321619) + peer

  private val myConnectionState = ConnectionStateProperty()
  /**
   * Filled by the socket callback and drained only by the QUIC thread, so the native connection is
   * touched from one thread.
   */
  private val socketReceivedDatagrams: LinkedBlockingQueue<Pair<InetSocketAddress, ByteArray>> = LinkedBlockingQueue()
  override val receivedQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque()
  override val toSendQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque()
  /**
   * Any element wakes the QUIC thread early from its timed poll. The Boolean value itself is never
   * read.
   */
  override val wakeupQueue: BlockingDeque<Boolean> = LinkedBlockingDeque()
  /**
   * The non-null assertion throws during construction if the socket has no local address.
   */
  private val localSockAddress = localSocket.localAddress!!.getQuicheSockAddr()
  private val peerSockAddr = peer.getQuicheSockAddr()
  /**
   * Assigned in init before the worker thread starts, so the thread always sees a created
   * connection.
   */
  private val connection: PointerByReference

  override val connected: ConnectionStateProperty get() = myConnectionState

  /**
   * Builds the native connection with a fresh random 16-byte source connection ID. The config
   * carries the idle timeout and two protocol names taken from the string table. The host name and
   * both socket addresses are passed so quiche can address the first packets.
   */
  private fun quicConnection(): PointerByReference {
    val key = -1463145013
    val connIdSize = 16
    val scid = Random.nextBytes(connIdSize)
    val quicheConfig = QuicheConfig()
    quicheConfig.setCommonSensibleOptions(idleTimeout)
    quicheConfig.setSupportedProtocols(
      arrayOf(
        decode(-1463138521, -1463144846, key),
        decode(-1463138522, 1463145222, key)
      )
    )

    return Quiche.library.quiche_connect(
      hostName,
      scid,
      NativeSize(scid.size.toLong()),
      localSockAddress.getQuicheSockAddr(),
      localSockAddress.getNativeSize(),
      peerSockAddr.getQuicheSockAddr(),
      peerSockAddr.getNativeSize(),
      quicheConfig.getPointer(),
    )
  }

  init {
    myConnectionState.adviseWithPrev(lifetime) { prev, current ->
      logger.info(stateChangeMessage(prev.asNullable, current))
    }
    // Only datagrams from the configured peer are queued. Each one also posts a wakeup so the
    // thread handles it without waiting for its timer.
    localSocket.adviseOnSpecificAddressPackets(lifetime, peer) { buf ->
      if (logger.isTraceEnabled) {
        logger.trace(name + decode(225054337, 225078554, 225076307) + peer.printToString() + decode(225054336, -225055310, 225076307) + buf.size)
      }
      socketReceivedDatagrams.add(peer to buf)
      wakeupQueue.add(true)
    }
    // Datagrams from any other source are logged at trace level and otherwise dropped.
    localSocket.adviseOnRemainingPackets(lifetime) { sourceAddress, buf ->
      if (logger.isTraceEnabled) {
        logger.trace(name + decode(1559797006, -1559803550, 1559820240) + sourceAddress.printToString() + decode(1559796995, -1559790031, 1559820240) + buf.size)
      }
    }
    // Pre-posting a wakeup makes the thread's first poll return at once, so the initial handshake
    // packet goes out without waiting for a timeout.
    wakeupQueue.add(true)
    // The socket callbacks above are registered before the connection exists. Datagrams arriving
    // meanwhile just wait in socketReceivedDatagrams.
    connection = quicConnection()
    if (logger.isTraceEnabled) {
      logger.trace(name + decode(2014343473, 2014343834, 2014321619))
    }
    val thread = thread(isDaemon = true, name = decode(2014343472, 2014330596, 2014321619) + peer, priority = Thread.MAX_PRIORITY) {
      quicThread()
    }
    // On termination the thread is joined before the final state is set, so no loop iteration can
    // overwrite that state.
    lifetime.onTermination {
      if (logger.isTraceEnabled) {
        logger.trace(name + decode(-2134448868, 2134448836, -2134470717))
      }
      ThreadUtil.gracefullyJoinThread(thread)
      myConnectionState.setFinal(ConnectedStatus)
    }
  }

  /**
   * Each pass of the loop waits for a wakeup or quiche's timer, then feeds queued datagrams, fires
   * timers and updates state. It then drains readable streams and queues outgoing data. Last, it
   * sends packets until quiche reports Done. Any Throwable escaping a step becomes FailedStatus,
   * and the connection is freed on every exit path.
   */
  private fun quicThread() {
    val key = -1743053195
    // Native scratch area reused by every quiche_send_info, so no native memory is allocated per
    // packet.
    val sendInfoMemory = Memory(512L)
    try {
      // one buffer serves both stream reads and outgoing datagrams
      val streamRecvBuf = ByteBuffer.allocate(65536)
      // One-byte out-parameter that quiche_conn_stream_recv sets when the stream has finished.
      val fin = ByteBuffer.allocate(1)
      logger.info(name + decode(-1743031142, 1743050589, key))

      mainLoop@ while (ConnectionStateProperty.isRunning(myConnectionState)) {

        if (logger.isTraceEnabled) {
          val quiche_conn_timeout_as_millis = Quiche.library.quiche_conn_timeout_as_millis(connection)
          logger.trace(name + decode(-1743031139, 1743030676, key) + quiche_conn_timeout_as_millis + decode(-1743031140, -1743030060, key))
        }
        val quiche_conn_timeout_as_nanos = Quiche.library.quiche_conn_timeout_as_nanos(connection)
        // A negative timeout is replaced with a one-second poll. Otherwise the wait is quiche's
        // own timer, for example 25 ms becomes 25_000_000 ns.
        val pollNanos = if (quiche_conn_timeout_as_nanos < 0) 1_000_000_000L else quiche_conn_timeout_as_nanos
        wakeupQueue.poll(pollNanos, TimeUnit.NANOSECONDS)

        // Rechecked after waking, because termination or another thread may have ended the
        // connection during the wait.
        if (lifetime.isNotAlive || !ConnectionStateProperty.isRunning(myConnectionState)) {
          logger.info(name + decode(-1743031137, 1743041398, key) + myConnectionState.value + decode(-1743031138, 1743058060, key) + lifetime.isAlive)
          break
        }

        var nextDatagram = socketReceivedDatagrams.poll()
        while (nextDatagram != null) {
          if (logger.isTraceEnabled) {
            logger.trace(name + decode(-1743031167, 1743044668, key) + nextDatagram.first.printToString() + decode(-1743031168, 1743046404, key) + nextDatagram.second.size.toNativeSize())
          }
          // Both addresses are fixed to the configured peer and local socket. This matches the
          // datagrams, because only peer packets are queued.
          val recvInfo = quiche_recv_info(
            peerSockAddr.getQuicheSockAddr(), peerSockAddr.size(),
            localSockAddress.getQuicheSockAddr(), localSockAddress.size()
          )
          val doneCode = Quiche.library.quiche_conn_recv(
            connection,
            ByteBuffer.wrap(nextDatagram.second),
            nextDatagram.second.size.toNativeSize(),
            recvInfo
          )

          assertQuicheError(decode(-1743031165, -1743032452, key), doneCode.toLong())

          nextDatagram = socketReceivedDatagrams.poll()
        }

        // Called on every pass, not only when the timer fired, so quiche can apply idle and loss
        // timers after the new input.
        Quiche.library.quiche_conn_on_timeout(connection)

        // ClosedStatus is the state before establishment here. The first pass that sees the
        // connection established moves it to HandshakeStatus.
        if (connected.value == ClosedStatus) {
          val connectionEstablished = Quiche.library.quiche_conn_is_established(connection).toBoolean()
          if (logger.isTraceEnabled) {
            logger.trace(name + decode(-1743031166, 1743058436, key) + connectionEstablished)
          }
          if (connectionEstablished) {
            connected.set(HandshakeStatus)
          }
        }

        val connectionClosed = Quiche.library.quiche_conn_is_closed(connection).toBoolean()
        if (connectionClosed) {
          // If a connection closes after being established, it ends as ConnectedStatus. If it
          // closes before establishment, it ends as FailedStatus with a timeout exception. Either
          // way the thread leaves the loop.
          when (connected.value) {
            HandshakeStatus -> {
              connected.set(ConnectedStatus)
              break
            }
            ClosedStatus -> {
              connected.set(FailedStatus(QuicTimeoutException(decode(-1743031163, -1743029530, key))))
              break
            }
            else -> {}
          }
        }

        if (ConnectionStateProperty.isConnected(myConnectionState)) {
          // The readable-streams iterator is native and is released in the finally block, even
          // when a receive throws.
          val quicheIter = Quiche.library.quiche_conn_readable(connection)
          try {
            while (true) {
              val streamId = LongByReference()
              val isNext = Quiche.library.quiche_stream_iter_next(quicheIter, streamId).toBoolean()
              if (!isNext) {
                break
              }
              val recvRes = Quiche.library.quiche_conn_stream_recv(
                connection,
                streamId.value,
                streamRecvBuf,
                streamRecvBuf.capacity().toNativeSize(),
                fin
              ).toLong()
              assertQuicheError(decode(-1743031164, 1743030659, key), recvRes)
              if (logger.isTraceEnabled) {
                logger.trace(name + decode(-1743031161, 1743033148, key) + streamId.value + " " + recvRes + decode(-1743031162, 1743052192, key))
              }
              // Only the recvRes bytes just read are copied out. The shared buffer is then reused
              // for stream reads and outgoing packets.
              receivedQueue.add(streamRecvBuf.array().copyOf(recvRes.toInt()))
              // When the peer finishes its stream, this side closes the connection with code 0 and
              // no reason, marks ConnectedStatus and stops reading streams. The close is still
              // flushed by the send loop below in the same pass.
              if (fin[0].toBoolean()) {
                logger.info(name + decode(-1743031159, -1743039694, key))
                val connCloseCode = Quiche.library.quiche_conn_close(
                  connection,
                  true.toByte(),
                  0L,
                  Pointer.NULL,
                  0.toNativeSize()
                )
                if (connCloseCode < 0) {
                  logger.warn(decode(-1743031160, -1743038845, key) + connCloseCode.getQuicheErrorName())
                }
                connected.set(ConnectedStatus)
                break
              }
            }
          }
          finally {
            Quiche.library.quiche_stream_iter_free(quicheIter)
          }
        }

        val canSend = Quiche.library.quiche_conn_is_established(connection).toBoolean()
        val isInEarlyData = Quiche.library.quiche_conn_is_in_early_data(connection).toBoolean()
        if (logger.isTraceEnabled) {
          logger.trace(name + decode(-1743031157, 1743044993, key) + canSend + decode(-1743031158, -1743057986, key) + isInEarlyData)
        }
        // Writes are allowed during early data too, so queued bytes can go out before the
        // handshake completes.
        if (canSend || isInEarlyData) {
          while (true) {
            val nextToSend = toSendQueue.poll() ?: break
            val writeRes = Quiche.library.quiche_conn_stream_send(
              connection,
              4L, // client-initiated bidirectional stream
              nextToSend,
              nextToSend.size.toNativeSize(),
              false.toByte()
            ).toLong()
            // Done means the stream cannot take more now. The whole array goes back to the head of
            // the queue and is retried on a later pass.
            if (writeRes.isQuicheErrDone()) {
              if (logger.isTraceEnabled) {
                logger.trace(decode(-1743031155, 1743041843, key) + nextToSend.size)
              }
              addToSendQueue(nextToSend)
              break
            }
            assertQuicheError(decode(-1743031156, -1743040093, key), writeRes)
            if (writeRes > nextToSend.size) {
              throw IOException(decode(-1743031153, 1743038893, key) + writeRes + decode(-1743031154, 1743043050, key) + nextToSend.size)
            }
            // On a partial write the unsent tail goes back to the head and is polled next. For
            // example, 1000 bytes with 600 written re-queues 400. A zero-byte write stops the loop
            // to avoid spinning.
            if (writeRes < nextToSend.size) {
              if (logger.isTraceEnabled) {
                logger.trace(name + decode(-1743031119, -1743043883, key) + writeRes + decode(-1743031120, 1743050932, key) + nextToSend.size)
              }
              addToSendQueue(nextToSend.copyOfRange(writeRes.toInt(), nextToSend.size))
              if (writeRes == 0L) {
                break
              }
            }
          }
        }
        // Repeats until quiche has no more packets. The only normal exit is continue@mainLoop on
        // Done, which returns to the wait at the top.
        while (true) {
          // Rewinds the shared buffer so each packet is written from its start.
          streamRecvBuf.rewind()

          if (logger.isTraceEnabled) {
            logger.trace(name + decode(-1743031117, 1743058544, key) + streamRecvBuf.capacity() + decode(-1743031118, -1743049803, key) + streamRecvBuf.printToString())
          }

          val sendOut = quiche_send_info(sendInfoMemory)
          val sendOutRes = Quiche.library.quiche_conn_send(connection, streamRecvBuf, streamRecvBuf.capacity().toNativeSize(), sendOut).toLong()
          if (logger.isTraceEnabled) {
            logger.trace(name + decode(-1743031115, -1743055541, key) + sendOutRes + decode(-1743031116, 1743057444, key))
          }
          if (sendOutRes.isQuicheErrDone()) {
            continue@mainLoop
          }
          assertQuicheError(decode(-1743031113, -1743044446, key), sendOutRes)
          if (logger.isTraceEnabled) {
            logger.trace(name + decode(-1743031114, -1743029571, key) + sendOutRes + decode(-1743031111, -1743044180, key))
          }
          try {
            if (logger.isTraceEnabled) {
              logger.trace(name + decode(-1743031112, -1743044545, key) + sendOutRes + decode(-1743031109, 1743036700, key) + localSocket.localAddress.printToString() + decode(-1743031110, 1743033760, key) + peer.printToString())
            }
            // Only the sendOutRes bytes of the packet are sent, and always to the configured peer,
            // not to the address in the send info.
            localSocket.send(streamRecvBuf.array().copyOf(sendOutRes.toInt()), peer)
          }
          catch (e: IOException) {
            // A failed socket send is logged and the loop keeps going. quiche's loss recovery may
            // resend the data later.
            logger.warn(name + decode(-1743031105, 1743056811, key) + e.message, e)
          }
        }
      }
    }
    catch (e: InterruptedException) {
      // Interruption only ends the thread. The connection state is left as it was, for the
      // termination handler to settle.
      logger.info(name + decode(-1743031135, -1743056817, key))
    }
    catch (e: Throwable) {
      logger.warn(name + decode(-1743031133, 1743045048, key) + e.message, e)
      connected.set(FailedStatus(e))
    }
    finally {
      // Runs on every exit, so the native connection is freed exactly once and only by this
      // thread.
      Quiche.library.quiche_conn_free(connection)
      sendInfoMemory.clear()
      logger.info(name + decode(-1743031136, -1743034393, key))
    }
  }

  /**
   * Pushes to the head rather than the tail, so retried or leftover bytes stay ahead of newer data
   * and stream order is kept. The wakeup makes the thread retry without waiting for its timer.
   */
  private fun addToSendQueue(arr: ByteArray) {
    toSendQueue.addFirst(arr)
    wakeupQueue.add(true)
  }

  companion object {
    // Strings of this class are kept encrypted and decoded on first use.
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Per-index cache of decoded strings, filled lazily by decode. It has room for 60 entries.
     */
    private val decodedStrings = arrayOfNulls<String>(60)

    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(60)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = 8
      var offset = -1
      var salt = 75
      var secondPart = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var index = 0
        do {
          val mask = when (index % 7) {
            0 -> 32
            1 -> 82
            2 -> 25
            3 -> 70
            4 -> 21
            5 -> 88
            else -> 114
          }
          chars[index] = (chars[index].code xor (salt xor mask)).toChar()
          index++
        } while (index < chars.size)
        result[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < length) {
          chunkLength = data[offset].code
          continue
        }
        if (secondPart) {
          break
        }
        data = ""
        length = data.length
        chunkLength = '!'.code
        offset = -1
        salt = 86
        secondPart = true
      }
      return result
    }

    /**
     * The three numbers combine into a table index, (id xor key xor 0x6ae4) and 0xffff, which must
     * fall within 0 to 59. The first character selects a shift that is subtracted from the low and
     * high bytes of salt xor key, giving two masks. Even and odd positions each use their own
     * mask. After each character is decoded, its mask is rotated right by three bits and xored
     * with that character. The result is interned and cached, so each index is decoded only once.
     */
    private fun decode(id: Int, salt: Int, key: Int): String {
      val index = (id xor key xor 0x6ae4) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val shift = when (chars[0].code and 0xff) {
          0 -> 29; 1 -> 123; 2 -> 162; 3 -> 229; 4 -> 154; 5 -> 44; 6 -> 104; 7 -> 178
          8 -> 97; 9 -> 161; 10 -> 163; 11 -> 75; 12 -> 21; 13 -> 240; 14 -> 92; 15 -> 120
          16 -> 254; 17 -> 121; 18 -> 57; 19 -> 202; 20 -> 100; 21 -> 208; 22 -> 124; 23 -> 212
          24 -> 90; 25 -> 49; 26 -> 216; 27 -> 126; 28 -> 140; 29 -> 39; 30 -> 248; 31 -> 150
          32 -> 95; 33 -> 209; 34 -> 223; 35 -> 19; 36 -> 89; 37 -> 220; 38 -> 77; 39 -> 206
          40 -> 180; 41 -> 63; 42 -> 249; 43 -> 94; 44 -> 238; 45 -> 133; 46 -> 26; 47 -> 211
          48 -> 157; 49 -> 173; 50 -> 40; 51 -> 222; 52 -> 52; 53 -> 228; 54 -> 200; 55 -> 179
          56 -> 4; 57 -> 194; 58 -> 181; 59 -> 170; 60 -> 131; 61 -> 6; 62 -> 36; 63 -> 41
          64 -> 143; 65 -> 117; 66 -> 156; 67 -> 3; 68 -> 144; 69 -> 217; 70 -> 111; 71 -> 103
          72 -> 74; 73 -> 231; 74 -> 218; 75 -> 119; 76 -> 168; 77 -> 0; 78 -> 82; 79 -> 152
          80 -> 45; 81 -> 93; 82 -> 62; 83 -> 34; 84 -> 67; 85 -> 233; 86 -> 59; 87 -> 122
          88 -> 189; 89 -> 13; 90 -> 183; 91 -> 166; 92 -> 5; 93 -> 244; 94 -> 1; 95 -> 185
          96 -> 96; 97 -> 60; 98 -> 38; 99 -> 30; 100 -> 101; 101 -> 135; 102 -> 73; 103 -> 16
          104 -> 109; 105 -> 153; 106 -> 155; 107 -> 167; 108 -> 145; 109 -> 91; 110 -> 132; 111 -> 198
          112 -> 234; 113 -> 186; 114 -> 174; 115 -> 221; 116 -> 241; 117 -> 207; 118 -> 64; 119 -> 242
          120 -> 125; 121 -> 191; 122 -> 76; 123 -> 236; 124 -> 219; 125 -> 55; 126 -> 54; 127 -> 78
          128 -> 136; 129 -> 204; 130 -> 127; 131 -> 118; 132 -> 159; 133 -> 43; 134 -> 32; 135 -> 169
          136 -> 66; 137 -> 70; 138 -> 31; 139 -> 37; 140 -> 197; 141 -> 47; 142 -> 142; 143 -> 114
          144 -> 12; 145 -> 235; 146 -> 130; 147 -> 113; 148 -> 98; 149 -> 224; 150 -> 147; 151 -> 2
          152 -> 112; 153 -> 61; 154 -> 87; 155 -> 84; 156 -> 250; 157 -> 42; 158 -> 15; 159 -> 141
          160 -> 68; 161 -> 184; 162 -> 195; 163 -> 196; 164 -> 239; 165 -> 230; 166 -> 81; 167 -> 83
          168 -> 50; 169 -> 190; 170 -> 237; 171 -> 7; 172 -> 22; 173 -> 20; 174 -> 71; 175 -> 164
          176 -> 214; 177 -> 8; 178 -> 18; 179 -> 247; 180 -> 192; 181 -> 17; 182 -> 246; 183 -> 85
          184 -> 14; 185 -> 115; 186 -> 151; 187 -> 65; 188 -> 10; 189 -> 116; 190 -> 79; 191 -> 27
          192 -> 215; 193 -> 253; 194 -> 255; 195 -> 33; 196 -> 146; 197 -> 56; 198 -> 201; 199 -> 165
          200 -> 205; 201 -> 128; 202 -> 23; 203 -> 99; 204 -> 172; 205 -> 188; 206 -> 106; 207 -> 69
          208 -> 149; 209 -> 187; 210 -> 53; 211 -> 51; 212 -> 203; 213 -> 48; 214 -> 176; 215 -> 86
          216 -> 24; 217 -> 232; 218 -> 251; 219 -> 107; 220 -> 72; 221 -> 148; 222 -> 213; 223 -> 182
          224 -> 105; 225 -> 171; 226 -> 158; 227 -> 225; 228 -> 199; 229 -> 88; 230 -> 11; 231 -> 227
          232 -> 108; 233 -> 175; 234 -> 102; 235 -> 138; 236 -> 28; 237 -> 226; 238 -> 245; 239 -> 193
          240 -> 139; 241 -> 177; 242 -> 134; 243 -> 243; 244 -> 129; 245 -> 46; 246 -> 252; 247 -> 9
          248 -> 160; 249 -> 25; 250 -> 137; 251 -> 58; 252 -> 110; 253 -> 35; 254 -> 80
          else -> 210
        }
        val mixed = salt xor key
        var evenMask = (mixed and 0xff) - shift
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - shift
        if (oddMask < 0) {
          oddMask += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenMask).toChar()
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
