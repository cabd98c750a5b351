/*
 * Keeps a thin-client session connected. A loop started by observeConnectionInfo calls connect
 * with a fresh lifetime and the current connection info, reports the elapsed time on success and
 * logs a ConnectionException on failure. It then waits on stateEvents before trying again.
 * onWireStateChanged feeds that wait by publishing an event for each wire state it neither returns
 * early on nor throws on. Log and exception texts come from a companion string table that is
 * unpacked once and decoded lazily into a cache.
 */
package com.jetbrains.thinclient.reconnect

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.split.connection.h.N.N
import com.intellij.platform.split.connection.h.c
import com.intellij.platform.split.connection.h.g
import com.intellij.platform.split.connection.h.l
import com.intellij.platform.split.connection.h.n
import com.intellij.platform.split.connection.h.o
import com.intellij.platform.split.connection.h.s
import com.intellij.platform.split.connection.h.u.u.M
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.link.getRemDevLinkFlowType
import com.jetbrains.thinclient.reconnect.errors.ConnectionException
import com.jetbrains.thinclient.reconnect.errors.ConnectionFailedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlin.time.Duration
import kotlin.time.TimeSource

/**
 * All per-session values below are read from link once, when the manager is constructed.
 */
internal class ReconnectManager(internal val link: ClientConnection) {
  companion object {
    // per-position xor mask used when unpacking the string table
    private val UNPACK_MASK = intArrayOf(12, 116, 51, 59, 56, 47, 2)

    // substitution table for the first character of a packed string
    private val SHIFT_TABLE = intArrayOf(
      137, 141, 24, 107, 199, 5, 38, 94, 243, 98,
      189, 70, 239, 194, 40, 128, 151, 229, 190, 160,
      85, 250, 197, 219, 207, 130, 59, 69, 48, 216,
      10, 82, 132, 242, 39, 254, 167, 77, 238, 224,
      135, 44, 131, 188, 175, 81, 37, 208, 118, 201,
      152, 46, 31, 220, 134, 106, 252, 22, 244, 45,
      108, 84, 112, 212, 178, 19, 221, 93, 155, 173,
      253, 138, 61, 29, 67, 102, 78, 166, 47, 206,
      114, 16, 116, 159, 13, 156, 245, 187, 195, 58,
      222, 161, 240, 133, 237, 51, 97, 96, 43, 125,
      41, 127, 203, 63, 192, 65, 92, 147, 215, 71,
      1, 30, 110, 140, 168, 28, 117, 68, 136, 171,
      225, 60, 146, 12, 49, 184, 50, 87, 183, 66,
      228, 165, 105, 227, 185, 248, 144, 234, 115, 124,
      164, 169, 9, 33, 174, 119, 211, 53, 231, 75,
      247, 170, 241, 177, 103, 232, 74, 11, 182, 111,
      172, 34, 15, 196, 213, 122, 249, 193, 198, 157,
      56, 76, 233, 148, 180, 123, 163, 100, 217, 121,
      90, 181, 158, 246, 126, 26, 214, 2, 36, 55,
      8, 143, 236, 86, 142, 80, 202, 210, 226, 145,
      101, 99, 3, 204, 179, 235, 23, 120, 88, 72,
      154, 139, 255, 113, 91, 150, 223, 83, 62, 21,
      230, 6, 129, 0, 32, 191, 149, 218, 153, 42,
      89, 52, 205, 73, 109, 209, 17, 35, 95, 4,
      251, 25, 176, 20, 57, 54, 18, 64, 14, 186,
      79, 162, 104, 200, 27, 7)

    /**
     * Built when the companion is initialized, before any decode call can index it; entries are
     * stored in the order their segments and chunks are read.
     */
    private val packedStrings: Array<String?> = unpackStrings()

    /**
     * Holds decoded strings under the same index as packedStrings; a null slot means that entry
     * has not been decoded yet, and later calls reuse the stored value.
     */
    private val stringCache = arrayOfNulls<String>(19)

    private val logger = logger<Companion>()

    internal val LOG: Logger get() = logger

    // Splits the packed segments into the string table; every chunk after the first one is prefixed by its length.
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(19)
      var count = 0
      // The counter runs across both segments, so the entries of the second segment follow those
      // of the first in the table.
      for ((data, firstLength, key) in listOf(Triple("", 10, 100), Triple("", 5, 78))) {
        var offset = 0
        var length = firstLength
        while (true) {
          val chars = data.substring(offset, offset + length).toCharArray()
          for (i in chars.indices) {
            // Each character is xored with the segment key combined with a mask value chosen by
            // its position; the position restarts at zero for every chunk.
            chars[i] = (chars[i].code xor (key xor UNPACK_MASK[i % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          offset += length
          if (offset >= data.length) break
          // The character after a chunk gives the length of the next chunk and is then skipped, so
          // a chunk holds at most 65535 characters.
          length = data[offset].code
          offset++
        }
      }
      return strings
    }

    // Resolves an entry of the packed string table and caches the result.
    private fun decode(id: Int, seed: Int, key: Int): String {
      // The table index is the low 16 bits of id xor key xor a fixed constant, and it must fall
      // within the 19 entries.
      val index = (id xor key xor 0xffffa5e0.toInt()) and 0xffff
      if (stringCache[index] == null) {
        val chars = packedStrings[index]!!.toCharArray()
        // The low byte of the first packed character selects a shift from SHIFT_TABLE, which is
        // subtracted from both starting keys.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Keys stay in the range 0..255: if the low byte of seed xor key is 16 and the shift is
        // 40, the even key becomes 16 - 40 + 256 = 232.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key is derived the same way from the second byte of seed xor key.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each character the key is rotated right by three bits within a byte and xored
            // with the decoded character, so each output depends on all earlier characters of the
            // same parity; for key 1 the rotation gives 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        stringCache[index] = String(chars).intern()
      }
      return stringCache[index]!!
    }
  }

  fun getLink(): ClientConnection = link

  /**
   * Calling next() ends the previous lifetime, so each reconnect attempt tears down whatever the
   * prior attempt bound to its lifetime; every one of them also ends with link.lifetime.
   */
  private val lifetimes = SequentialLifetimes(link.lifetime)

  internal val sessionLifetimes: SequentialLifetimes get() = lifetimes

  private val session = link.session

  /**
   * Read once, so log prefixes keep the name the session had when the manager was built.
   */
  private val sessionName: String = link.session.u()

  private val clientId: ClientId = link.session.clientId

  /**
   * Captured once and reused for both reports; success reports also pass a fresh result of the
   * same call.
   */
  private val sessionId = link.connectionParameters.h()

  // The receiver is not used: messages always go to the manager's own logger.
  private fun Logger.logWithSession(message: String, exception: Throwable? = null) {
    logger.info(decode(-416647856, -416645339, 416665777) + sessionName + decode(-416647853, 416671498, 416665777) + message, exception)
  }

  internal fun log(logger: Logger, message: String, exception: Throwable? = null) = logger.logWithSession(message, exception)

  /**
   * With replay 1 and DROP_OLDEST only the latest event is kept, so tryEmit never fails and a
   * collector that subscribes after an emission still receives it.
   */
  private val stateEvents = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  /**
   * Any exception from the handshake propagates to the caller; after that, the result of N.u
   * decides whether to throw ConnectionException or to wait for a session state change before the
   * final session.u() call.
   */
  internal suspend fun connect(transportLifetime: Lifetime, connectionSettings: ConnectionInfo) {
    val lifetimeHolder = M(transportLifetime)

    val connection = ConnectionHandshake.connect(transportLifetime, connectionSettings, null)
    lifetimeHolder.u(connection.u())
    logger.logWithSession(decode(2079883833, 2079900065, -2079905830))

    val channel = lifetimeHolder.u(transportLifetime)
    logger.info(decode(2079883838, 2079911852, -2079905830) + sessionName + decode(2079883839, 2079893353, -2079905830) + channel.name)

    // Of the three outcomes only e continues; Q and null both end the attempt with
    // ConnectionException, and null also calls z on the channel first.
    when (N.u(clientId, ProtocolHost.getInstance().threading, channel)) {
      is com.intellij.platform.split.connection.h.N.Q -> {
        throw ConnectionException(session.name + decode(2079883836, -2079909535, -2079905830))
      }
      is com.intellij.platform.split.connection.h.N.e -> {
        logger.info(session.u() + decode(2079883837, 2079901276, -2079905830) + clientId.value)
        logger.logWithSession(decode(2079883827, -2079904625, -2079905830) + channel.name)
        session.u(channel)
        logger.logWithSession(decode(2079883824, -2079888888, -2079905830))
        // wait until the session leaves the idle state
        session.state.nextValue { it != g }
      }
      null -> {
        channel.u().z()
        throw ConnectionException(session.name + decode(2079883826, 2079894917, -2079905830))
      }
    }
    session.u()
  }

  /**
   * monitorConnection only exits through cancellation or an escaping exception, so
   * awaitCancellation just provides the Nothing return type; the work runs on the IO dispatcher.
   */
  suspend fun observeConnectionInfo(connectionInfoFlow: StateFlow<ConnectionInfo>): Nothing = withContext(Dispatchers.IO) {
    monitorConnection(connectionInfoFlow)
    awaitCancellation()
  }

  /**
   * For g the method returns, and for c it throws, before any event is published, so neither wakes
   * the retry loop; s, l and o publish an event, and l and o also record a failed connection with
   * both ping values truncated to Int.
   */
  fun onWireStateChanged(wireState: n) {
    logger.info(decode(1218717737, 1218723727, -1218736697) + wireState)

    when (wireState) {
      g -> {
        return
      }
      is c -> {
        throw ConnectionFailedException(wireState.u())
      }
      s -> {
        // nothing to report, only the state event is published
      }
      is l, o -> {
        logger.logWithSession(decode(1218717736, -1218729794, -1218736697) + wireState + decode(1218717751, -1218719182, -1218736697))
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onConnectionFailed(
          sessionId,
          link.pingTracker.pingDirect.value.toInt(),
          link.pingTracker.pingUiThread.value.toInt())
      }
    }
    stateEvents.tryEmit(Unit)
  }

  private suspend fun monitorConnection(connectionInfoFlow: StateFlow<ConnectionInfo>) {
    coroutineScope {
      while (true) {
        // The mark is taken before connect, so the reported duration includes the handshake and
        // the wait for the session state.
        val reconnectStart = TimeSource.Monotonic.markNow()
        try {
          connect(lifetimes.next(), connectionInfoFlow.value)
          reportReconnectionSuccess(reconnectStart.elapsedNow())
        }
        catch (e: ConnectionException) {
          // Only ConnectionException is logged and retried; any other exception leaves the loop
          // and cancels the surrounding scope.
          logger.logWithSession(e.message.orEmpty(), e)
        }
        // wait for the next connection state change before another attempt
        stateEvents.first()
      }
    }
  }

  /**
   * Lets callers that time a reconnect themselves send the same success report.
   */
  internal fun reportReconnectTime(reconnectionDuration: Duration) = reportReconnectionSuccess(reconnectionDuration)

  /**
   * Ping values are truncated to Int and the duration is cut to whole milliseconds, so 1.9999 s is
   * reported as 1999.
   */
  private fun reportReconnectionSuccess(reconnectionDuration: Duration) {
    val ping = link.pingTracker
    CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionSucceeded(
      link.connectionParameters.h(),
      true,
      sessionId,
      ping.pingDirect.value.toInt(),
      ping.pingUiThread.value.toInt(),
      reconnectionDuration.inWholeMilliseconds,
      com.intellij.platform.split.connection.u.Q.u(link.connectionParameters),
      getRemDevLinkFlowType()
    )
  }
}
