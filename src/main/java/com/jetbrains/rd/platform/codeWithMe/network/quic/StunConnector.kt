/*
 * Discovers the public UDP address of this endpoint through STUN. For each server,
 * maintainStunServerConnection starts a daemon thread that keeps resending one Binding Request
 * through the socket wrapper. Meanwhile, addStunPacketsHandler parses replies from that server and
 * hands each mapped address back to complete a future. getStunnedAddress runs this against a list
 * of servers under a nested lifetime and returns the first address that arrives within a timeout.
 * It then terminates that lifetime, which ends the ping loops started under it. Log texts come
 * from decodeString, which lazily decodes and caches entries of a string table filled when the
 * object is initialised.
 */
package com.jetbrains.rd.platform.codeWithMe.network.quic

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.util.text.Formats
import com.jetbrains.codeWithMe.model.ReflectionHelper
import com.jetbrains.rd.platform.codeWithMe.network.IDatagramSocketWrapper
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import de.javawi.jstun.attribute.ChangeRequest
import de.javawi.jstun.attribute.MappedAddress
import de.javawi.jstun.attribute.MessageAttributeInterface
import de.javawi.jstun.header.MessageHeader
import de.javawi.jstun.header.MessageHeaderInterface
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.future.await
import kotlinx.coroutines.time.withTimeout
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CompletableFuture
import kotlin.concurrent.thread

object StunConnector {
  private val logger = Logger.getInstance(StunConnector::class.java)

  /**
   * Maintains a ping-pong of UDP packets with a STUN server.
   * @param stunTurnUrl the STUN server to ping
   * @param pingDelay time to wait between pings to the server
   * @return promise of a mapped address of this endpoint according to the STUN server
   */
  fun maintainStunServerConnection(
    lifetime: Lifetime,
    socket: IDatagramSocketWrapper,
    stunTurnUrl: StunTurnUrl,
    pingDelay: Duration = Duration.ofSeconds(1),
  ): CompletableFuture<InetSocketAddress> {
    // This key is passed to decodeString only for the thread name; the thread body uses its own
    // key for its log texts.
    val key = 124946047697449L
    val externalEndpointFut = CompletableFuture<InetSocketAddress>()
    val threadName = decodeString(-1154099974, -1154114371, key) + socket.localAddress
    // The loop runs on a separate daemon thread because it blocks in sleep between sends, and a
    // daemon thread cannot keep the JVM alive on its own.
    thread(
      isDaemon = true,
      name = threadName,
    ) {
      val threadKey = 118216763746392L
      try {
        logger.info(decodeString(-2083881339, 2083884401, threadKey) + stunTurnUrl)

        // The host is resolved before the lifetime check, so a resolution failure is caught by the
        // Throwable branch below and logged as an error, and the future is left incomplete.
        val stunServerAddress = InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)
        if (lifetime.isNotAlive) {
          logger.debug(threadName + decodeString(-2083881340, -2083889739, threadKey))
          return@thread
        }

        // The reply handler is registered before the first send so that a fast reply is not
        // missed. CompletableFuture.complete only takes effect once, so later replies from the
        // server do not change the returned address.
        addStunPacketsHandler(lifetime, socket, stunTurnUrl) { externalEndpoint ->
          externalEndpointFut.complete(externalEndpoint)
        }

        val messageHeader = MessageHeader(MessageHeaderInterface.MessageHeaderType.BindingRequest).also {
          it.addMessageAttribute(ChangeRequest())
        }
        // The request is serialised once, and the same bytes are sent on every round of the loop.
        val packetBytes = messageHeader.bytes
        // The loop stops when the lifetime ends or the thread's interrupt flag is set.
        // Thread.interrupted also clears that flag.
        while (lifetime.isAlive && !Thread.interrupted()) {

          logger.trace {
            decodeString(-2083881341, -2083893307, threadKey) + stunTurnUrl.protocol.name +
            decodeString(-2083881342, 2083892298, threadKey) + socket.localAddress +
            decodeString(-2083881343, -2083892381, threadKey) + stunServerAddress
          }
          try {
            // A failed send is only logged at debug level, and the loop goes on to the next round
            // after the delay.
            socket.send(packetBytes, stunServerAddress)
          } catch (t: Throwable) {
            logger.debug(
              decodeString(-2083881344, 2083908388, threadKey) + stunTurnUrl.protocol.name +
              decodeString(-2083881313, -2083888466, threadKey) + socket.localAddress +
              decodeString(-2083881314, -2083905407, threadKey) + stunServerAddress +
              decodeString(-2083881315, -2083889090, threadKey) + t.message,
              t
            )
          }

          // For example, with the default delay of one second, a server is pinged about once per
          // second until the lifetime ends. An interrupt during this sleep leaves the loop through
          // the InterruptedException branch.
          Thread.sleep(pingDelay.toMillis())
        }
      } catch (e: InterruptedException) {
        logger.trace { threadName + decodeString(-2083881316, 2083882751, threadKey) }
      } catch (t: Throwable) {
        logger.error(threadName + decodeString(-2083881317, 2083912896, threadKey) + t.message, t)
      }
    }.let { thread ->
      lifetime.onTermination {
        // Terminating the lifetime waits for the ping thread through ThreadUtil, so a caller
        // terminating the lifetime also waits on the thread.
        ThreadUtil.gracefullyJoinThread(thread)
      }
    }
    return externalEndpointFut
  }

  /**
   * Provides one of the STUN server mapped address.
   * @see maintainStunServerConnection
   * @return first of the STUN servers mapped addresses, or null if none responded within [timeout]
   */
  suspend fun getStunnedAddress(
    lifetime: Lifetime,
    servers: List<StunTurnUrl>,
    socket: IDatagramSocketWrapper,
    timeout: Duration = Duration.ofSeconds(4),
  ): InetSocketAddress? {
    val key = 45509192973620L
    val resultFut = CompletableFuture<InetSocketAddress?>()
    // The method and its arguments are resolved through ReflectionHelper, and the method is
    // invoked statically. The Long it returns is the base value that is later subtracted in the
    // log message of each reply.
    val startArguments = ReflectionHelper.invocationArguments()
    val startMethod = ReflectionHelper.resolveMethod(-216822640900930207L, key)
    val startTime = try {
      startMethod.invoke(null, *startArguments) as Long
    } catch (e: InvocationTargetException) {
      // Unwrapping InvocationTargetException rethrows the exception the invoked method itself
      // threw, not the reflection wrapper.
      throw e.targetException
    }
    // All ping threads run under this nested lifetime, so the finally block below can stop them
    // without ending the caller's lifetime.
    val stunnerLifetimeDef = lifetime.createNested()
    try {
      val stunnerLifetime = stunnerLifetimeDef.lifetime
      servers.map { server ->
        logger.debug { decodeString(280505318, -280522681, key) + server }
        maintainStunServerConnection(stunnerLifetime, socket, server).whenComplete { mappedAddress, ex ->
          val responseKey = 26760670929436L
          logger.trace { decodeString(1270297822, -1270288254, responseKey) + mappedAddress }
          if (ex == null) {
            val arguments = ReflectionHelper.invocationArguments()
            val method = ReflectionHelper.resolveMethod(-2029573388198372791L, responseKey)
            val now = try {
              method.invoke(null, *arguments) as Long
            } catch (e: InvocationTargetException) {
              throw e.targetException
            }
            logger.info(
              decodeString(1270297820, -1270293206, responseKey) + mappedAddress +
              decodeString(1270297811, -1270300702, responseKey) + server +
              decodeString(1270297810, -1270286779, responseKey) + (now - startTime) +
              decodeString(1270297809, 1270290740, responseKey)
            )
            // The first server to reply wins. For example, if server B replies after 300 ms and
            // server A never does, B's address is returned and A's loop is stopped in finally.
            resultFut.complete(mappedAddress)
          } else {
            logger.error(decodeString(1270297821, -1270299788, responseKey) + server, ex)
          }
        }
      }.let {
        // resultFut is completed with null here only when the combined future finishes with an
        // exception.
        CompletableFuture.allOf(*it.toTypedArray())
      }.whenComplete { _, t ->
        if (t != null) {
          resultFut.complete(null)
        }
      }
      var result: InetSocketAddress? = null
      try {
        // withTimeout throws TimeoutCancellationException when no result arrives in time. In that
        // case, result stays null and the caller gets null.
        result = withTimeout(timeout) {
          resultFut.await()
        }
      } catch (e: TimeoutCancellationException) {
        logger.info(decodeString(280505317, -280494794, key) + Formats.formatDuration(timeout))
      }
      if (result == null) {
        logger.info(decodeString(280505316, -280525917, key) + servers)
      }
      return result
    } finally {
      // This runs on success, timeout and exception alike, so no ping loop outlives the call.
      stunnerLifetimeDef.terminate()
    }
  }

  /**
   * This parses every reply packet from one STUN server into the mapped address the server
   * reports, and passes it to handler. The packet subscription lasts as long as the given
   * lifetime.
   */
  private fun addStunPacketsHandler(
    lifetime: Lifetime,
    socketWrapper: IDatagramSocketWrapper,
    stunTurnUrl: StunTurnUrl,
    handler: (InetSocketAddress) -> Unit
  ) {
    // True once the mapped address reported by the STUN server has been logged
    var loggedMappedAddress = false
    // Only packets whose source is the server's resolved host and port reach this handler. The
    // host is resolved again here, separately from the resolution in the caller.
    socketWrapper.adviseOnSpecificAddressPackets(lifetime, InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)) { packetBytes ->
      val key = 86713363520907L
      val messageHeader = MessageHeader(MessageHeaderInterface.MessageHeaderType.BindingResponse)
      try {
        messageHeader.parseAttributes(packetBytes)
      } catch (t: Throwable) {
        logger.warn(
          decodeString(2026179392, 2026182240, key) + stunTurnUrl.protocol.name +
          decodeString(2026179393, -2026196815, key) + stunTurnUrl.host +
          decodeString(2026179400, -2026206957, key) + t.message,
          t
        )
        // A packet that cannot be parsed is dropped after a warning, and the handler is not called
        // for it.
        return@adviseOnSpecificAddressPackets
      }
      val mappedAddressAttr = messageHeader.getMessageAttribute(MessageAttributeInterface.MessageAttributeType.MappedAddress) as MappedAddress
      val externalEndpoint = InetSocketAddress(mappedAddressAttr.address.inetAddress, mappedAddressAttr.port)
      // The first address is logged at info level and repeats at trace level, because a reply
      // arrives for every ping.
      if (loggedMappedAddress) {
        logger.trace {
          decodeString(2026179395, -2026192247, key) + stunTurnUrl.protocol.name +
          decodeString(2026179452, -2026205083, key) + externalEndpoint
        }
      } else {
        logger.info(
          decodeString(2026179453, -2026205364, key) + stunTurnUrl.protocol.name +
          decodeString(2026179454, -2026208303, key) + externalEndpoint
        )
        loggedMappedAddress = true
      }
      handler(externalEndpoint)
    }
  }

  /**
   * These seven values are cycled by character position in unpackStrings. For example, the
   * character at index 9 of a segment is masked with unpackKeys[2].
   */
  private val unpackKeys: IntArray = intArrayOf(17, 8, 28, 37, 122, 102, 87)

  /**
   * Two calls fill one 36-slot table. The second call starts at the slot count returned by the
   * first call, so its entries follow the first call's entries without overlap.
   */
  private val encodedStrings = arrayOfNulls<String>(36).also { strings ->
    val count = unpackStrings("", 8, 63, strings, 0)
    unpackStrings("", 9, 99, strings, count)
  }
  /**
   * This is a cache parallel to encodedStrings. A slot stays null until decodeString first decodes
   * that index.
   */
  private val decodedStrings = arrayOfNulls<String>(36)

  // Splits a packed blob into segments, each followed by the length of the next one, and unmasks them
  private fun unpackStrings(packed: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
    var count = start
    var length = firstLength
    var position = -1
    while (true) {
      position++
      val chars = packed.substring(position, position + length).toCharArray()
      for (i in chars.indices) {
        chars[i] = (chars[i].code xor (mask xor unpackKeys[i % 7])).toChar()
      }
      target[count++] = String(chars).intern()
      position += length
      if (position >= packed.length) {
        return count
      }
      // The character after a segment holds the length of the next segment, and position is
      // advanced past it at the top of the loop.
      length = packed[position].code
    }
  }

  private val decodeTable: IntArray = intArrayOf(
    218, 112, 117, 168, 22, 151, 90, 30, 170, 208, 228, 219, 15, 55, 234, 62,
    100, 43, 201, 54, 175, 72, 71, 140, 148, 150, 47, 128, 36, 114, 82, 53,
    96, 75, 38, 231, 70, 136, 250, 101, 60, 172, 126, 207, 229, 200, 189, 132,
    183, 186, 158, 255, 46, 45, 195, 223, 235, 216, 184, 180, 1, 220, 232, 25,
    5, 169, 254, 50, 104, 130, 99, 247, 240, 115, 176, 230, 119, 20, 51, 161,
    197, 214, 212, 28, 44, 69, 210, 66, 103, 18, 155, 123, 73, 187, 188, 244,
    34, 243, 57, 68, 213, 205, 162, 215, 116, 154, 144, 67, 94, 217, 65, 138,
    125, 27, 95, 111, 222, 165, 108, 192, 198, 107, 85, 209, 41, 153, 135, 4,
    129, 211, 164, 177, 157, 26, 92, 249, 239, 246, 9, 163, 149, 77, 122, 196,
    236, 2, 156, 59, 40, 193, 134, 120, 190, 199, 248, 146, 0, 191, 253, 48,
    105, 159, 29, 142, 182, 225, 93, 173, 6, 221, 109, 17, 81, 124, 32, 113,
    143, 88, 31, 19, 194, 91, 139, 8, 174, 160, 7, 21, 127, 237, 252, 226,
    133, 141, 98, 179, 118, 245, 203, 33, 110, 58, 121, 206, 11, 106, 147, 241,
    49, 227, 16, 12, 64, 24, 39, 37, 97, 152, 13, 167, 185, 56, 78, 87,
    89, 35, 52, 74, 204, 131, 224, 178, 202, 233, 76, 145, 137, 42, 238, 84,
    3, 23, 242, 80, 102, 166, 14, 251, 10, 79, 61, 181, 63, 86, 83, 171,
  )

  private fun decodeString(id: Int, mask: Int, key: Long): String {
    val intKey = key.toInt()
    // The index combines id with the low 32 bits of key and a constant, then keeps the low 16
    // bits. It must land inside the 36-slot tables.
    val index = (id xor intKey xor -10537) and 65535
    // A string is decoded only on the first request for its index. Later calls return the cached
    // value, whatever mask they pass.
    if (decodedStrings[index] == null) {
      val chars = encodedStrings[index]!!.toCharArray()
      val offset = decodeTable[chars[0].code and 255]
      val seed = mask xor intKey
      // Both states are reduced by the table offset and wrapped into 0..255. For example, a low
      // byte of 10 with an offset of 30 gives -20, which wraps to 236.
      var state1 = ((seed and 255) - offset).let { if (it < 0) it + 256 else it }
      var state2 = (((seed and 65535) ushr 8) - offset).let { if (it < 0) it + 256 else it }
      for (i in chars.indices) {
        // Even positions use state1 and odd positions use state2. After each character, its state
        // is rotated right by three bits within 8 bits and XORed with the output character. For
        // example, state 0x10 with output 0x41 becomes 0x43.
        chars[i] = if (i % 2 == 0) {
          val res = chars[i].code xor state1
          // Move bits:
          state1 = (((state1 ushr 3) or (state1 shl 5)) xor res) and 255
          res.toChar()
        } else {
          val res = chars[i].code xor state2
          // Move bits:
          state2 = (((state2 ushr 3) or (state2 shl 5)) xor res) and 255
          res.toChar()
        }
      }
      // Interning makes repeated decodes of equal text share one String instance.
      decodedStrings[index] = String(chars).intern()
    }
    return decodedStrings[index]!!
  }
}
