/*
 * Drives repeated connection attempts to a client host and runs a caller-supplied action on each
 * successful session, then loops back to connect again once that session ends. Each pass checks
 * for cancellation, awaits the shared ConnectionGate, opens a nested lifetime and hands a fresh
 * ThinClientConnector's client host to runSession. Failures either end the loop with a terminal
 * exception or, after counting down the retry budget, terminate that attempt's lifetime and wait
 * before the next pass. The companion supplies the log messages: init unpacks the stored chunks
 * once, and decrypt decodes a slot on first use and caches it.
 */
package com.jetbrains.thinclient.connection

import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.rd.platform.codeWithMe.D.d.G
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.connection.exceptions.AbortException
import com.jetbrains.thinclient.connection.exceptions.PresentableException
import com.jetbrains.thinclient.connection.exceptions.RecoverableException
import com.jetbrains.thinclient.connection.exceptions.RetriesExhaustedException
import com.jetbrains.thinclient.connection.exceptions.ThinClientException
import com.jetbrains.thinclient.connection.gate.ConnectionGate
import com.jetbrains.thinclient.connection.settings.ReconnectSettings
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

/**
 * Keeps connecting through a [ThinClientConnector] and runs [action] on the connected client host;
 * failed attempts are retried after a delay until the retries of the reconnect policy are used up.
 */
internal class ConnectionLoop(
  private val host: ConnectionSettings,
  private val config: ConnectionType,
  private val factory: ProcessFactory,
  private val action: suspend ClientHost.() -> Unit,
) {
  /**
   * Never returns normally; it leaves only by throwing or by cancellation, because a finished
   * session falls through to the next pass of the loop.
   */
  suspend operator fun invoke(scope: CoroutineScope, lifetime: Lifetime) {
    val stringKey = 110699939738345L
    val reconnectPolicy = host.reconnect
    // The counter is shared by every pass; with retries 3, failures drop it to 2, then 1, then 0,
    // so the third failure throws RetriesExhaustedException.
    var retriesLeft = reconnectPolicy.retries
    while (true) {
      // Checked at the start of each pass so that a cancelled scope stops the loop instead of
      // starting another connection.
      scope.ensureActive()
      ConnectionGate.instance.await(G.Q)
      // Each attempt gets its own nested lifetime, so a failed attempt can be ended without ending
      // the outer lifetime.
      val connectionLifetime = lifetime.createNested()
      val (connector, clientHost) = try {
        val connector = ThinClientConnector(connectionLifetime, config, factory)
        Pair(connector, connector.connect(host))
      } catch (ex: ThinClientException) {
        // ThinClientException is caught before the generic branch, so it bypasses the retry
        // countdown and propagates unchanged.
        throw ex
      } catch (e: ErrorHttpResponseException) {
        // HTTP error responses end the loop with the exception's presentable message.
        throw PresentableException(e.presentableMessage)
      } catch (th: Throwable) {
        // If the scope was cancelled, this throws, so the failure is not counted against the retry
        // budget.
        scope.ensureActive()
        // An IOException caused by FileNotFoundException aborts at once, whatever retries remain.
        if (th is IOException && th.cause is FileNotFoundException) {
          throw AbortException()
        }
        // Infinite policies skip the countdown and keep retrying.
        if (!reconnectPolicy.infinite) {
          retriesLeft--
          ThinClientConnector.logger.info(decrypt(1452648810 + 20757, -1452648810 - 10898, stringKey.toInt()) + retriesLeft)
          if (retriesLeft <= 0)
            throw RetriesExhaustedException(host.RCType, reconnectPolicy.retries)
        }
        // Recoverable failures log only their message, while any other failure is logged together
        // with the throwable.
        if (th is RecoverableException) {
          ThinClientConnector.logger.warn(decrypt(1452648810 + 20756, -1452648810 - 16367, stringKey.toInt()) + th.message +
                                          decrypt(1452648810 + 20755, 1452648810 + 2517, stringKey.toInt()))
        }
        else {
          ThinClientConnector.logger.warn(decrypt(1452648810 + 20754, 1452648810 - 10597, stringKey.toInt()), th)
        }
        // Ends the failed attempt's lifetime before the wait.
        connectionLifetime.terminate()
        // The delay is read from the current ReconnectSettings on each failure, so a changed
        // setting applies from the next retry onward.
        delay(ReconnectSettings.current.retryDelay().value())
        continue
      }

      // coroutineScope waits for every child coroutine started inside it before the loop
      // reconnects.
      coroutineScope {
        connector.runSession(clientHost, action)
      }
    }
  }

  companion object {
    private val STRING_MASK = intArrayOf(124, 30, 52, 62, 63, 79, 32)

    // Maps the first character of an encrypted string to the offset of its two key streams.
    private val SUBSTITUTION = intArrayOf(
      92, 209, 5, 26, 245, 58, 40, 2, 129, 91,
      75, 187, 81, 112, 105, 170, 33, 99, 111, 150,
      8, 210, 66, 147, 221, 199, 183, 116, 16, 1,
      190, 4, 87, 79, 219, 51, 212, 18, 56, 38,
      232, 243, 238, 142, 229, 163, 196, 6, 226, 239,
      140, 107, 93, 182, 155, 177, 203, 255, 47, 44,
      49, 167, 156, 45, 205, 234, 41, 172, 128, 14,
      103, 123, 80, 121, 152, 216, 25, 82, 252, 114,
      64, 113, 171, 184, 217, 136, 197, 160, 175, 39,
      168, 29, 68, 224, 222, 188, 250, 65, 98, 21,
      110, 127, 157, 247, 231, 143, 78, 202, 181, 186,
      70, 194, 84, 225, 198, 122, 230, 132, 27, 192,
      130, 96, 86, 61, 228, 57, 208, 3, 193, 180,
      62, 34, 59, 73, 74, 162, 55, 24, 50, 63,
      71, 54, 23, 48, 0, 100, 195, 236, 240, 235,
      148, 30, 144, 151, 94, 165, 43, 89, 10, 207,
      227, 159, 251, 85, 7, 176, 200, 153, 149, 77,
      137, 201, 179, 138, 35, 169, 12, 117, 154, 11,
      254, 88, 145, 173, 52, 108, 31, 139, 42, 126,
      28, 241, 37, 248, 134, 22, 17, 131, 158, 95,
      67, 109, 166, 60, 244, 97, 15, 218, 213, 135,
      32, 211, 119, 233, 83, 189, 178, 220, 146, 9,
      246, 206, 214, 125, 161, 253, 72, 90, 164, 242,
      19, 13, 36, 124, 115, 204, 191, 102, 215, 101,
      69, 133, 120, 106, 141, 185, 237, 76, 249, 46,
      104, 118, 53, 20, 174, 223,
    )

    /**
     * Both arrays use the same slot numbers; decryptedStrings holds the cached results of decrypt.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * Fills five slots; the second unpack call starts at the index returned by the first.
     */
    init {
      val strings = arrayOfNulls<String>(5)
      val count = unpackStrings("", '2', 61, strings, 0)
      unpackStrings("", '6', 21, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(5)
    }

    // Splits length-prefixed chunks out of the data and unmasks each of them.
    private fun unpackStrings(data: String, firstLength: Char, key: Int, out: Array<String?>, start: Int): Int {
      var count = start
      // The first chunk length comes from the parameter, and each later length is the character
      // that follows the previous chunk.
      var length = firstLength.code
      var index = -1
      while (true) {
        index++
        val chars = data.substring(index, index + length).toCharArray()
        var position = 0
        do {
          // XORs with key and with the mask entry for this position, cycling through the seven
          // entries; applying the same step twice restores the character.
          chars[position] = (chars[position].code xor (key xor STRING_MASK[position % 7])).toChar()
          position++
        } while (position < chars.size)
        out[count++] = String(chars).intern()
        index += length
        if (index >= data.length) return count
        length = data[index].code
      }
    }

    /**
     * Derives a slot from id and key, decodes that slot on the first call and returns the cached
     * string on later calls.
     */
    private fun decrypt(id: Int, seed: Int, key: Int): String {
      val slot = (id xor key xor 0x4896) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first character selects an offset that is subtracted from both the even-position key
        // and the odd-position key.
        val offset = SUBSTITUTION[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        // Wraps the key into the range 0 to 255: a low byte of 10 with an offset of 200 gives
        // -190, which becomes 66.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the key right by three bits within a byte and mixes in the decoded
            // character, so each even position depends on the even positions before it.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The string is interned and stored so that later calls for this slot skip decoding.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
