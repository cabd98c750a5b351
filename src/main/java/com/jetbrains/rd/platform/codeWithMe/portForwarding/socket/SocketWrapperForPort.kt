/*
 * Bridges one forwarded port's RD connections to TCP sockets on the local loopback address. For
 * each connection in the port's connection collection, a daemon thread opens a socket to the same
 * port number on loopback. It writes incoming `toDestinationSocket` payloads into that socket and
 * forwards bytes read from it through `toServerSocket`, counting both directions in telemetry.
 * Half-close signals from the accepted side shut down the matching socket direction, and the
 * socket is closed once both directions are down. Log text, counter names and a registry key are
 * looked up by number in a packed string table in the companion and cached after first use.
 */
package com.jetbrains.rd.platform.codeWithMe.portForwarding.socket

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.codeWithMe.model.DebugTrafficInfo
import com.jetbrains.codeWithMe.model.RdConnection
import com.jetbrains.codeWithMe.model.RdForwardedPort
import com.jetbrains.codeWithMe.model.RdPortState
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.readable
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.setScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.threading.SingleThreadScheduler
import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import java.net.SocketException
import java.net.SocketTimeoutException
import kotlin.concurrent.thread

/**
 * All work starts in `init` and is scoped to `lifetime`, so no further call is needed after
 * construction.
 */
class SocketWrapperForPort(
  private val lifetime: Lifetime,
  private val rdPort: RdForwardedPort,
) {
  /**
   * The string table and its cache are shared by every instance of the wrapper.
   */
  companion object {
    // Per-position masks used when unpacking the string table
    private val CHUNK_MASK = intArrayOf(29, 94, 35, 123, 127, 125, 127)

    // Initial shift for a table entry, chosen by the entry's first char
    private val KEY_TABLE = intArrayOf(
      91, 206, 136, 26, 212, 207, 64, 141, 56, 17,
      68, 244, 193, 180, 228, 53, 203, 97, 177, 69,
      173, 140, 209, 55, 210, 171, 88, 16, 76, 214,
      146, 82, 39, 198, 144, 86, 106, 27, 169, 92,
      221, 33, 185, 151, 15, 6, 251, 28, 222, 80,
      13, 32, 62, 110, 65, 125, 215, 12, 87, 34,
      101, 202, 219, 234, 105, 135, 35, 132, 21, 160,
      161, 9, 183, 225, 238, 79, 78, 149, 14, 241,
      114, 201, 230, 103, 4, 204, 235, 107, 237, 195,
      181, 223, 133, 11, 224, 47, 66, 229, 121, 248,
      124, 38, 192, 182, 156, 153, 246, 54, 117, 70,
      158, 174, 75, 116, 22, 29, 178, 166, 83, 249,
      37, 194, 123, 112, 115, 148, 216, 30, 58, 240,
      19, 1, 44, 63, 145, 73, 154, 3, 199, 128,
      98, 188, 109, 211, 85, 205, 172, 236, 10, 20,
      95, 134, 100, 52, 165, 190, 179, 138, 239, 200,
      197, 93, 94, 5, 41, 129, 127, 137, 74, 175,
      89, 57, 233, 250, 150, 163, 152, 126, 231, 167,
      191, 227, 247, 99, 81, 90, 122, 40, 49, 242,
      0, 84, 104, 184, 142, 113, 254, 71, 18, 61,
      50, 252, 119, 108, 159, 45, 36, 245, 51, 220,
      120, 253, 226, 118, 143, 131, 46, 31, 2, 186,
      168, 96, 67, 157, 147, 189, 170, 8, 130, 164,
      60, 196, 155, 48, 139, 102, 243, 187, 213, 7,
      24, 217, 42, 25, 208, 111, 162, 218, 77, 232,
      43, 255, 72, 23, 59, 176,
    )

    /**
     * The second unpack call starts at the index the first one returned, so the entries from both
     * calls sit next to each other in the 56 slots.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls<String>(56).also { table ->
      val unpacked = unpackStrings("", 8, 38, table, 0)
      unpackStrings("", 50, 123, table, unpacked)
    }

    /**
     * Holds the resolved value for each slot of `encryptedStrings`, at the same index; null means
     * the slot has not been resolved yet.
     */
    private val decryptedStrings = arrayOfNulls<String>(56)

    private val logger = Logger.getInstance(Companion::class.java)

    // Splits the packed data into length-prefixed chunks, unmasks each and stores it from the given position on
    private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // Returned at the end, so it is the index just past the last stored entry.
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        // Only the first chunk's length comes from the parameter; each later length is the code of
        // the single char that follows the previous chunk.
        val chunk = data.substring(offset, offset + length).toCharArray()
        for (j in chunk.indices) {
          // The seven masks repeat along the chunk, so char 8 uses `CHUNK_MASK[1]` combined with
          // `key`.
          chunk[j] = (chunk[j].code xor (key xor CHUNK_MASK[j % 7])).toChar()
        }
        target[count++] = String(chunk).intern()
        offset += length
        // Stops once the offset reaches or passes the end, so a trailing length char with no chunk
        // after it is never read.
        if (offset >= data.length) return count
        length = data[offset].code
        offset++
      }
    }

    // Resolves a string table entry, caching the decoded value
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The slot comes from the low 16 bits of `id xor key xor 0x7f05`, and it must fall below 56
      // or the array access throws.
      val index = (id xor key xor 0x7f05) and 0xffff
      // Repeated lookups of the same slot return the cached string and skip decoding.
      decryptedStrings[index]?.let { return it }
      // The `!!` requires that the slot was filled while the table was unpacked.
      val chars = encryptedStrings[index]!!.toCharArray()
      val shift = KEY_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // Wraps the difference into 0..255. For example, a low byte of 10 with a shift of 20 gives
      // -10, which becomes 246.
      var even = (mixed and 0xff) - shift
      if (even < 0) even += 256
      // The odd-position key starts from the second byte of `seed xor key`, reduced by the same
      // shift and wrapped the same way.
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) odd += 256
      // Even and odd positions each keep their own running key, so two keystreams are interleaved
      // over the chars.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor even).toChar()
          // The key is rotated right by 3 within 8 bits and then mixed with the char just decoded,
          // so each output depends on all earlier chars in the same parity. For example, key 1
          // rotates to 32.
          even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
        }
      }
      // The interned result is cached, so every later call for this slot returns that same
      // instance.
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }

  /**
   * One meter serves both byte counters below.
   */
  private val meter = TelemetryManager.getMeter(RDCT)
  /**
   * Counts bytes read from the local socket and forwarded to the RD side.
   */
  private val sentBytesCounter = meter.counterBuilder(decryptString(-249863333, 249856410, 43610848042076L.toInt()))
    .setUnit(decryptString(-249863334, -249885649, 43610848042076L.toInt()))
    .build()
  /**
   * Counts bytes received from the RD side that are about to be written into the local socket.
   */
  private val receivedBytesCounter = meter.counterBuilder(decryptString(-249863331, -249862293, 43610848042076L.toInt()))
    .setUnit(decryptString(-249863332, 249859279, 43610848042076L.toInt()))
    .build()

  init {
    val stringKey = 43610848042076L.toInt()
    logger.info(decryptString(-249863329, -249878595, stringKey) + rdPort.portNumber)

    // State changes are only logged. The handler stays attached until the wrapper's lifetime ends.
    rdPort.rdPortState.advise(lifetime) { onPortStateChanged(it) }

    val portNumber = rdPort.portNumber
    // One single-threaded scheduler per wrapper, shared by every connection on this port and
    // stopped with `lifetime`.
    val scheduler = SingleThreadScheduler(lifetime, decryptString(-249863330, -249859022, stringKey) + portNumber)

    // Runs once for each connection already present and for each one added later, each with a
    // lifetime that belongs to that connection.
    rdPort.connections.view(lifetime) { connectionLifetime, _, rdConnection ->
      onConnectionAdded(scheduler, connectionLifetime, rdConnection)
    }
  }

  private fun onPortStateChanged(it: RdPortState) {
    val stringKey = 55523620714195L.toInt()
    // Logs the property's current value, read again from `rdPort`, not the `it` parameter.
    if (logger.isDebugEnabled) logger.debug(decryptString(-1716516364, -1716501123, stringKey) + rdPort.rdPortState.valueOrNull?.readable())
  }

  private fun onConnectionAdded(scheduler: SingleThreadScheduler, connectionLifetime: Lifetime, rdConnection: RdConnection) {
    val stringKey = 82970252790674L.toInt()
    if (logger.isDebugEnabled) logger.debug(decryptString(74560688, -74576424, stringKey) + rdConnection.connectionId + decryptString(74560703, -74550505, stringKey) + rdConnection.clientInitiatedPortNumber)

    // Each connection gets its own daemon thread because the relay loop blocks on socket reads. As
    // a daemon it does not keep the JVM alive.
    thread(isDaemon = true, name = decryptString(74560702, -74550266, stringKey) + rdPort.portNumber + decryptString(74560641, 74577069, stringKey) + rdConnection.connectionId) {
      logger.info(decryptString(-1973389581, -1973413184, 1892107160021L.toInt()) + rdConnection.connectionId)
      monitorConnection(connectionLifetime, rdPort, rdConnection, scheduler)
    }

    connectionLifetime.onTermination {
      if (logger.isDebugEnabled) logger.debug(decryptString(-400598417, -400605144, 121143446938958L.toInt()) + rdConnection.connectionId)
    }
  }

  private fun monitorConnection(lifetime: Lifetime, port: RdForwardedPort, rdConnection: RdConnection, scheduler: IScheduler) {
    val stringKey = 13854523138288L.toInt()
    val portNumber = port.portNumber
    // Set before any handler below is attached and before `ready` fires.
    rdConnection.setScheduler(scheduler)
    val connectionId = rdConnection.connectionId

    // If the connect fails, both shutdown signals tell the RD side that neither direction will
    // carry data. `ready` is never fired in that case.
    val socket: Socket = try {
      Socket(InetAddress.getLoopbackAddress(), portNumber)
    }
    catch (ex: IOException) {
      logger.warn(decryptString(-1041342467, 1041337601, stringKey) + portNumber + decryptString(-1041342468, 1041359502, stringKey) + connectionId, ex)
      rdConnection.destinationSocketInputShutdown.fire(Unit)
      rdConnection.destinationSocketOutputShutdown.fire(Unit)
      return
    }

    if (logger.isDebugEnabled) logger.debug(decryptString(-1041342465, 1041339724, stringKey) + portNumber + decryptString(-1041342466, 1041356623, stringKey) + connectionId)

    // A value of zero or less keeps blocking reads with no timeout. A positive value makes an idle
    // read end the relay loop through the timeout catch below.
    Registry.intValue(decryptString(-1041342471, -1041361063, stringKey)).let { timeoutMillis ->
      if (timeoutMillis > 0) {
        socket.soTimeout = timeoutMillis
      }
    }

    // When the accepted side's input shuts down, this socket's output is shut down. The socket is
    // closed only if its input is already shut down, so a full close needs both signals.
    rdConnection.acceptedConnectionSocketInputShutdown.advise(lifetime) {
      val inputShutdownKey = 70440627891486L.toInt()
      try {
        if (logger.isDebugEnabled) logger.debug(decryptString(-1130753488, -1130739662, inputShutdownKey) + portNumber + decryptString(-1130753481, -1130729452, inputShutdownKey) + connectionId)
        socket.shutdownOutput()
        if (socket.isInputShutdown) {
          if (logger.isDebugEnabled) logger.debug(decryptString(-1130753482, -1130751403, inputShutdownKey) + portNumber + decryptString(-1130753483, -1130743886, inputShutdownKey) + connectionId)
          socket.close()
        }
      }
      catch (ex: Throwable) {
        logger.warn(decryptString(-1130753484, -1130756471, inputShutdownKey) + portNumber + decryptString(-1130753483, -1130743886, inputShutdownKey) + connectionId, ex)
      }
    }

    // Mirror of the handler above: it shuts down this socket's input and closes the socket once
    // its output is already down.
    rdConnection.acceptedConnectionSocketOutputShutdown.advise(lifetime) {
      val outputShutdownKey = 75892058712918L.toInt()
      try {
        if (logger.isDebugEnabled) logger.debug(decryptString(-13429661, -13426392, outputShutdownKey) + portNumber + decryptString(-13429635, -13422086, outputShutdownKey) + connectionId)
        socket.shutdownInput()
        if (socket.isOutputShutdown) {
          if (logger.isDebugEnabled) logger.debug(decryptString(-13429662, 13409715, outputShutdownKey) + portNumber + decryptString(-13429635, -13422086, outputShutdownKey) + connectionId)
          socket.close()
        }
      }
      catch (ex: Throwable) {
        logger.warn(decryptString(-13429663, 13409983, outputShutdownKey) + portNumber + decryptString(-13429635, -13422086, outputShutdownKey) + connectionId, ex)
      }
    }

    // Bytes are counted before the write, so a payload whose write fails is still counted as
    // received.
    rdConnection.toDestinationSocket.advise(lifetime) { debugTrafficInfo ->
      val trafficKey = 89508188588040L.toInt()
      try {
        receivedBytesCounter.add(debugTrafficInfo.bytes.size.toLong())
        if (logger.isTraceEnabled) logger.trace(decryptString(1070167865, 1070148654, trafficKey) + debugTrafficInfo.counter + decryptString(1070167864, -1070152914, trafficKey) + connectionId)
        socket.getOutputStream().write(debugTrafficInfo.bytes)
      }
      catch (ex: IOException) {
        logger.debug(decryptString(1070167867, 1070154240, trafficKey) + portNumber + decryptString(1070167843, 1070158500, trafficKey) + connectionId, ex)
        // A failed write is reported as an output shutdown of the destination socket, and the
        // relay loop keeps running.
        rdConnection.destinationSocketOutputShutdown.fire(Unit)
      }
    }

    if (logger.isDebugEnabled) logger.debug(decryptString(-1041342472, 1041356446, stringKey) + rdConnection.clientInitiatedPortNumber + decryptString(-1041342469, 1041347208, stringKey) + port.rdPortState.valueOrNull?.socketAddress?.port + decryptString(-1041342470, 1041359479, stringKey) + portNumber + decryptString(-1041342491, 1041334284, stringKey) + connectionId)
    // Fired only after every handler is attached, so no traffic or shutdown signal arrives before
    // it can be handled.
    rdConnection.ready.fire(Unit)

    var counter = 0

    // One 4 MiB buffer is reused for every read on this connection.
    val bufferSize = 4 * 1024 * 1024
    val byteArray = ByteArray(bufferSize)

    while (lifetime.isAlive) {
      try {
        if (logger.isTraceEnabled) logger.trace(decryptString(-1041342492, -1041361433, stringKey) + connectionId)

        // A result of -1 means end of stream. A result of 0 only happens for a zero-length buffer,
        // which is unexpected here, so it is logged as an error.
        when (val read = socket.getInputStream().read(byteArray)) {
          -1 -> {
            if (logger.isDebugEnabled) logger.debug(decryptString(-1041342489, -1041364377, stringKey) + connectionId)
            break
          }
          0 -> {
            logger.error(decryptString(-1041342490, -1041364467, stringKey) + connectionId)
            break
          }
          else -> {
            sentBytesCounter.add(read.toLong())
            if (logger.isTraceEnabled) logger.trace(decryptString(-1041342495, -1041343103, stringKey) + counter + decryptString(-1041342496, -1041359442, stringKey) + read + decryptString(-1041342493, -1041358897, stringKey) + connectionId)
            // `take(read)` copies just the bytes that were read, so the next read into the reused
            // buffer cannot change a payload already sent. `counter` numbers the chunks from 0.
            rdConnection.toServerSocket.fire(DebugTrafficInfo(counter, byteArray.take(read).toByteArray()))
            counter++
          }
        }
      }
      catch (ex: SocketTimeoutException) {
        // A read timeout ends the relay just like end of stream does.
        if (logger.isDebugEnabled) logger.debug(decryptString(-1041342494, 1041360722, stringKey) + socket.soTimeout + decryptString(-1041342483, 1041347868, stringKey) + connectionId)
        break
      }
      catch (ex: SocketException) {
        // The catch blocks go from specific to general, so socket errors are logged with their
        // class and message and any other failure is still caught.
        val javaClass = ex::class.java
        val message = ex.message ?: decryptString(-1041342484, 1041351379, stringKey)
        logger.warn(decryptString(-1041342481, -1041343320, stringKey) + javaClass + decryptString(-1041342482, 1041339528, stringKey) + message + decryptString(-1041342487, -1041339491, stringKey) + connectionId)
        break
      }
      catch (ex: IOException) {
        logger.warn(decryptString(-1041342488, -1041362582, stringKey) + connectionId, ex)
        break
      }
      catch (ex: Throwable) {
        logger.warn(decryptString(-1041342485, -1041361840, stringKey) + connectionId, ex)
        break
      }
    }

    if (logger.isDebugEnabled) logger.debug(decryptString(-1041342486, -1041341612, stringKey) + connectionId + decryptString(-1041342507, 1041343884, stringKey) + lifetime.isAlive)
    // However the loop ended, both shutdown signals are sent to the RD side so it stops using this
    // connection.
    rdConnection.destinationSocketInputShutdown.fire(Unit)
    rdConnection.destinationSocketOutputShutdown.fire(Unit)
  }
}
