/*
 * Serves the SSH agent protocol on a Unix domain socket and answers each request by forwarding it
 * to an SshAgentConnection. A background thread binds the socket at socketPath, accepts one client
 * at a time and, for each, reads length-prefixed requests, handles extension, identity-list and
 * sign requests, and writes length-prefixed replies. When the Lifetime terminates, the server
 * socket is closed, which ends the accept loop; the thread then deletes the socket file. Call
 * start once; waitFor and isAlive observe the same thread. Log text comes from a table that is
 * decoded entry by entry and cached in decodedStrings.
 */
package com.jetbrains.rd.platform.codeWithMe.sshAgentProxy

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.trace
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.ClosedChannelException
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel

/**
 * A non-null socketPathToReuse is used only if no file exists at that path yet; otherwise a fresh
 * path is generated.
 */
class SshAgentForwarder(val lifetime: Lifetime, private val sshRemoteAgentProxy: SshAgentConnection, private val socketPathToReuse: String?) {
  companion object {
    // Per-position masks applied while unpacking the encoded message table
    private val unpackMasks = intArrayOf(114, 42, 89, 58, 123, 2, 14)

    // Maps the first char of an encoded message to the offset of its decoding keys
    private val decodeTable = intArrayOf(
      97, 79, 48, 73, 133, 69, 33, 24, 63, 101, 254, 204, 143, 99, 176, 232,
      194, 246, 200, 222, 34, 181, 249, 74, 128, 209, 199, 125, 248, 179, 172, 166,
      103, 155, 168, 252, 110, 55, 243, 0, 233, 56, 90, 162, 25, 59, 13, 135,
      201, 70, 58, 212, 134, 4, 158, 219, 203, 153, 65, 106, 93, 164, 161, 231,
      238, 8, 182, 244, 54, 151, 178, 32, 253, 239, 88, 102, 35, 67, 129, 92,
      221, 126, 234, 127, 192, 131, 193, 40, 44, 225, 17, 169, 57, 183, 160, 6,
      147, 49, 29, 23, 196, 180, 10, 227, 112, 175, 18, 111, 184, 187, 214, 202,
      124, 224, 157, 94, 9, 213, 14, 43, 242, 121, 117, 174, 159, 31, 185, 208,
      140, 51, 60, 173, 114, 235, 250, 145, 68, 163, 104, 152, 167, 156, 86, 211,
      113, 148, 198, 72, 37, 120, 91, 217, 141, 197, 107, 130, 136, 62, 138, 50,
      251, 247, 216, 11, 188, 12, 15, 146, 46, 165, 26, 75, 85, 66, 41, 20,
      154, 240, 228, 87, 122, 96, 19, 205, 1, 220, 191, 7, 223, 71, 42, 22,
      149, 186, 82, 171, 5, 64, 206, 98, 218, 115, 190, 84, 105, 45, 38, 116,
      245, 195, 139, 255, 210, 137, 53, 108, 39, 78, 230, 123, 27, 81, 100, 170,
      237, 226, 89, 236, 28, 77, 109, 119, 76, 142, 118, 150, 229, 80, 83, 2,
      189, 207, 16, 47, 3, 144, 177, 95, 21, 61, 132, 30, 52, 215, 36, 241
    )

    // Encoded message table, unpacked once and decoded on demand
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(32).also { strings ->
      val count = unpackStrings("", 8, 77, strings, 0)
      // Each unpack call returns the next free index, so the second batch is stored right after
      // the first.
      unpackStrings("", 27, 50, strings, count)
    }
    /**
     * Holds decoded entries by slot, so each entry is decoded once and later calls return the
     * cached string.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(32)

    private val logger = Logger.getInstance(SshAgentForwarder::class.java)

    // Splits a packed string into length-prefixed segments and stores them starting at the given index
    private fun unpackStrings(packed: String, firstLength: Int, seed: Int, target: Array<String?>, start: Int): Int {
      // Each segment is XORed per character with seed xor unpackMasks[i % 7], then interned and
      // stored at target[count]. The character after a segment holds the next segment's length.
      // For example, with firstLength 3, characters 0..2 form the first entry and character 3
      // gives the next length. Returns the index after the last stored entry.
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (seed xor unpackMasks[i % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        position += length
        if (position >= packed.length) return count
        length = packed[position].code
        position++
      }
    }

    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // Maps the call's index and key to a slot in both tables; the result is masked to 16 bits.
      val slot = (index xor key xor 0xffffe42c.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The first character's low byte picks an offset, which is subtracted from both starting
      // keys.
      val offset = decodeTable[chars[0].code and 0xff]
      val mixed = seed xor key
      // Even and odd positions use separate keys taken from the low and high bytes of seed xor
      // key, wrapped into 0..255. For example, a low byte of 16 with offset 20 gives -4, which
      // wraps to 252.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each character, the key is rotated right by 3 within 8 bits and XORed with the
          // decoded character. For example, key 1 becomes 32 before the XOR.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }

  init {
    // An exception from close during termination is logged rather than thrown into the Lifetime's
    // termination.
    lifetime.onTermination { runCatching { close() }.getOrLogException(logger) }
  }

  val socketPath: String by lazy {
    // An existing file at the reused path would make bind fail, so a new path is generated in that
    // case.
    if (socketPathToReuse == null || File(socketPathToReuse).exists()) {
      generateAgentUnixSocketPath()
    }
    else {
      socketPathToReuse
    }
  }
  /**
   * Created on first access, which happens either on the thread or in close().
   */
  private val socket: ServerSocketChannel by lazy { ServerSocketChannel.open(StandardProtocolFamily.UNIX) }
  private val thread = Thread({
    val stringKey = 62287200538025L.toInt()
    val socketFile = File(socketPath)

    try {
      val addr = UnixDomainSocketAddress.of(socketFile.toPath())
      logger.info(decodeString(-1584767370 - 46303, 1584767370 + 43446, stringKey) + addr)
      socket.bind(addr)
      logger.trace { decodeString(-1584767370 - 46304, -1584767370 - 46372, stringKey) }

      // Serves clients one at a time. A new client is accepted only after processAcceptedSocket
      // returns for the previous one.
      while (lifetime.isAlive && socket.isOpen) {
        try {
          // use closes each client channel once its session ends, whether normally or through an
          // exception.
          socket.accept().use { sock ->
            logger.info(decodeString(-1584767370 - 46309, 1584767370 + 53967, stringKey))
            try {
              processAcceptedSocket(sock)
            }
            catch (th: Throwable) {
              // A failure in one client session is logged, and the loop goes on accepting clients.
              logger.error(decodeString(-1584767370 - 46310, -1584767370 - 56244, stringKey), th)
            }
          }
        }
        catch (ex: ClosedChannelException) {
          logger.debug {
            decodeString(-1584767370 - 46307, 1584767370 + 46919, stringKey) + socketPath +
            decodeString(-1584767370 - 46308, 1584767370 + 24926, stringKey) + ex.message
          }
          break
        }
      }
    }
    catch (ex: IOException) {
      logger.error(decodeString(-1584767370 - 46296, 1584767370 + 35284, stringKey), ex)
    }
    finally {
      try {
        // Runs on every exit path, so the channel is closed even when bind failed.
        socket.close()
      }
      catch (ex: IOException) {
        logger.error(decodeString(-1584767370 - 46301, 1584767370 + 26143, stringKey), ex)
      }

      logger.trace { decodeString(-1584767370 - 46302, -1584767370 - 46062, stringKey) + socketPath }

      try {
        // Removes the socket file so that the path can later be bound again or reused.
        socketFile.delete()
      }
      catch (ex: Throwable) {
        logger.warn(decodeString(-1584767370 - 46299, 1584767370 + 45703, stringKey) + ex.message)
      }
    }
  }, decodeString(-1741789230 - 11629, 1741789230 + 12315, 40460333735499L.toInt()))

  private fun processAcceptedSocket(sock: SocketChannel) {
    val stringKey = 118051006452702L.toInt()
    DataInputStream(Channels.newInputStream(sock)).use { input ->
      DataOutputStream(Channels.newOutputStream(sock)).use { output ->
        try {
          while (true) {
            // Every frame starts with a 4-byte big-endian length. An EOFException here means the
            // client disconnected and ends the session quietly.
            val requestSize = input.readInt()

            logger.trace { decodeString(464643150 + 5032, -464643150 + 835, stringKey) + requestSize }

            // If the stream ends early, fewer bytes are returned. Reading the body then throws
            // EOFException, which also ends the session.
            val requestBytes = input.readNBytes(requestSize)
            DataInputStream(ByteArrayInputStream(requestBytes)).use { requestStream ->
              val requestType: Byte = requestStream.readByte()
              val baos = ByteArrayOutputStream()
              val responseStream = DataOutputStream(baos)

              if (requestType == SSH_AGENT_COMMAND.SSH_AGENTC_EXTENSION.value) {
                logger.trace { decodeString(464643150 + 5033, 464643150 - 20992, stringKey) }
                // Reads a Java modified-UTF-8 string with a 2-byte length. Extensions are always
                // answered with failure.
                val commandType = requestStream.readUTF()
                logger.trace { decodeString(464643150 + 5030, 464643150 - 2181, stringKey) + commandType }
                responseStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
              }
              else if (requestType == SSH_AGENT_COMMAND.SSH_AGENTC_REQUEST_IDENTITIES.value) {
                logger.trace { decodeString(464643150 + 5031, 464643150 - 21477, stringKey) }
                // If the proxy fails, the client receives an empty identity list instead of an
                // error.
                val identities = try {
                  sshRemoteAgentProxy.requestIdentities()
                }
                catch (ex: Throwable) {
                  logger.warn(decodeString(464643150 + 5036, 464643150 - 15552, stringKey), ex)
                  listOf()
                }

                logger.trace { decodeString(464643150 + 5037, -464643150 + 2846, stringKey) }

                responseStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_IDENTITIES_ANSWER.value.toInt())
                responseStream.writeInt(identities.size)
                // For example, one identity with a 51-byte blob and a 10-byte comment yields a
                // body of 1+4+4+51+4+10 = 74 bytes.
                for ((keyBlob, comment) in identities) {
                  responseStream.writeInt(keyBlob.size)
                  responseStream.write(keyBlob)
                  responseStream.writeInt(comment.size)
                  responseStream.write(comment)
                }
              }
              else if (requestType == SSH_AGENT_COMMAND.SSH_AGENTC_SIGN_REQUEST.value) {
                logger.trace { decodeString(464643150 + 5034, 464643150 - 3035, stringKey) }

                val keyBlobSize = requestStream.readInt()
                val keyBlob = requestStream.readNBytes(keyBlobSize)
                val signatureBlobSize = requestStream.readInt()
                val signatureBlob = requestStream.readNBytes(signatureBlobSize)
                // The flags are read as a signed int and passed on as UInt with the same bits. An
                // exception from sign is not caught here; it reaches the Throwable handler below
                // and ends the session.
                val keyFlags = requestStream.readInt()
                val result = sshRemoteAgentProxy.sign(SignRequestArg(keyBlob, signatureBlob, keyFlags.toUInt()))

                logger.trace { decodeString(464643150 + 5035, 464643150 - 23984, stringKey) }

                when (result) {
                  is SuccessSignRequestResult -> {
                    logger.trace { decodeString(464643150 + 5040, 464643150 - 19920, stringKey) }
                    responseStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_SIGN_RESPONSE.value.toInt())
                    responseStream.writeInt(result.signature.size)
                    responseStream.write(result.signature)
                  }
                  is FailureSignRequestResult -> {
                    logger.trace { decodeString(464643150 + 5041, -464643150 + 25469, stringKey) }
                    responseStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
                  }
                }
              }
              else {
                // Nothing is written to the body for an unknown type, so the reply is a frame of
                // length 0.
                logger.trace { decodeString(464643150 + 5038, 464643150 + 6586, stringKey) + requestType }
              }

              // Each reply is buffered first so that its length can be written ahead of the body.
              val answerBytes = baos.toByteArray()
              output.writeInt(answerBytes.size)
              output.write(answerBytes)
            }
          }
        }
        catch (e: EOFException) {
          logger.trace { decodeString(464643150 + 5039, 464643150 + 876, stringKey) }
        }
        catch (e: Throwable) {
          logger.error(decodeString(464643150 + 5012, -464643150 + 21203, stringKey), e)
        }
      }
    }
  }

  /**
   * Thread.start throws if it is called a second time.
   */
  fun start() = thread.start()

  @Throws(InterruptedException::class)
  fun waitFor(timeoutMs: Long) = thread.join(timeoutMs)

  fun isAlive() = thread.isAlive

  @Throws(IOException::class)
  fun close() = socket.close()

}
