/*
 * Runs a local ssh-agent endpoint on a background thread and relays each client request to a
 * remote agent connection. The companion picks a Unix domain socket or Windows named pipe factory
 * by OS, and ipcKey and agentIpc are built lazily from it. start() launches a daemon thread that
 * opens the IPC, releases start() through agentStarted, then serves clients one at a time.
 * processAcceptedIPC splits a connection into length-prefixed frames, and processIncomingMessage
 * answers each frame with one length-prefixed reply. Closing the IPC, directly or when the
 * lifetime ends, stops the loop, and the thread then closes and cleans up the IPC.
 */
package com.jetbrains.rdserver.sshAgentProxy

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.util.SystemInfoRt
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND.SSH_AGENTC_EXTENSION
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND.SSH_AGENTC_REQUEST_IDENTITIES
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND.SSH_AGENTC_SIGN_REQUEST
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND.SSH_AGENT_FAILURE
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND.SSH_AGENT_IDENTITIES_ANSWER
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND.SSH_AGENT_SIGN_RESPONSE
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import kotlinx.coroutines.CompletableDeferred
import org.jetbrains.annotations.TestOnly
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.nio.channels.ClosedChannelException
import kotlin.concurrent.thread

/**
 * Accepts [agentIpc] connections via [SshAgentForwarder.start] loop, parses ssh-agent protocol message and
 * forwards it via [sshRemoteAgentProxy]
 * It will generate an [agentIpc.key] key, or try and reuse [ipcKeyToReuse] if provided
 */
class SshAgentForwarder(
  val lifetime: Lifetime,
  private val sshRemoteAgentProxy: SshAgentConnection,
  private val ipcKeyToReuse: String?,
) {
  /**
   * Companion members initialize in declaration order, so the init block must fill the string
   * tables before ipcFactory, whose error branch already calls decryptString.
   */
  companion object {
    // Encrypted string table; entries are decoded on first use by decryptString
    private val encryptedStrings: Array<String?>
    /**
     * Cache parallel to encryptedStrings with the same 34 slots. A slot stays null until
     * decryptString first decodes that index, and later calls return the cached interned string.
     */
    private val decryptedStrings: Array<String?>

    init {
      // readBlob appends entries through the shared count, so successive calls fill consecutive
      // slots in call order.
      val strings = arrayOfNulls<String>(34)
      var count = 0

      // Each blob is a sequence of chunks, every chunk after the first is prefixed by its length
      fun readBlob(blob: String, firstChunkLength: Int, key: Int) {
        // The first chunk length comes from the caller, and every later length is the code of the
        // character just before that chunk.
        var chunkLength = firstChunkLength
        // Starting at -1 lets the increment at the top of the loop land on 0 for the first chunk,
        // while for later chunks the same increment steps past the length character. For example,
        // with first length 3 the chunk is 0..2, position becomes 3, blob[3] gives the next
        // length, and that chunk starts at 4.
        var position = -1
        while (true) {
          position++
          strings[count++] = decodeChunk(blob.substring(position, position + chunkLength), key)
          position += chunkLength
          // The loop stops once position reaches the end of the blob, so a blob must end exactly
          // after its last chunk.
          if (position >= blob.length) break
          chunkLength = blob[position].code
        }
      }

      readBlob("", 8, 56)
      readBlob("", 16, 8)

      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(34)
    }

    /**
     * Any OS that is neither Unix nor Windows throws here, which fails initialization of the
     * companion and therefore of the whole class.
     */
    val ipcFactory: SshAgentIpcFactory = when {
      SystemInfoRt.isUnix -> UnixDomainSocketAgentIpcFactory()
      SystemInfoRt.isWindows -> WindowsNamedPipeSshAgentIpcFactory()
      else -> error(decryptString(-28311120 + 33701, -28311120 + 39469, 10097496359937L.toInt()))
    }

    private val logger = Logger.getInstance(SshAgentForwarder::class.java)

    /**
     * Each character is XORed with the key combined with a mask that cycles by position modulo 7,
     * so positions 0 and 7 use the same mask.
     */
    private fun decodeChunk(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      for (j in chars.indices) {
        val mask = when (j % 7) {
          0 -> 27
          1 -> 63
          2 -> 76
          3 -> 19
          4 -> 112
          5 -> 103
          else -> 122
        }
        chars[j] = (chars[j].code xor (key xor mask)).toChar()
      }
      // Interning makes equal decoded strings share a single instance.
      return String(chars).intern()
    }

    private fun decryptString(id: Int, keyBits: Int, seed: Int): String {
      // Only the low 16 bits of the combined value index the table, so the three arguments
      // together select the slot.
      val index = (id xor seed xor 0xffff8175.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // A per-string offset is looked up from the low byte of the first stored character. That
        // character is itself decoded by the loop below as well.
        val offset = when (chars[0].code and 0xff) {
          0 -> 189
          1 -> 113
          2 -> 176
          3 -> 208
          4 -> 140
          5 -> 221
          6 -> 175
          7 -> 174
          8 -> 185
          9 -> 171
          10 -> 126
          11 -> 50
          12 -> 10
          13 -> 144
          14 -> 139
          15 -> 204
          16 -> 33
          17 -> 21
          18 -> 134
          19 -> 245
          20 -> 99
          21 -> 34
          22 -> 57
          23 -> 76
          24 -> 215
          25 -> 69
          26 -> 122
          27 -> 223
          28 -> 205
          29 -> 66
          30 -> 127
          31 -> 54
          32 -> 107
          33 -> 152
          34 -> 8
          35 -> 92
          36 -> 210
          37 -> 237
          38 -> 24
          39 -> 153
          40 -> 29
          41 -> 235
          42 -> 165
          43 -> 242
          44 -> 141
          45 -> 73
          46 -> 97
          47 -> 148
          48 -> 2
          49 -> 202
          50 -> 161
          51 -> 218
          52 -> 168
          53 -> 119
          54 -> 190
          55 -> 236
          56 -> 222
          57 -> 90
          58 -> 104
          59 -> 181
          60 -> 7
          61 -> 98
          62 -> 191
          63 -> 149
          64 -> 143
          65 -> 17
          66 -> 115
          67 -> 212
          68 -> 13
          69 -> 121
          70 -> 147
          71 -> 157
          72 -> 27
          73 -> 194
          74 -> 102
          75 -> 219
          76 -> 58
          77 -> 173
          78 -> 154
          79 -> 95
          80 -> 68
          81 -> 106
          82 -> 234
          83 -> 164
          84 -> 132
          85 -> 253
          86 -> 105
          87 -> 201
          88 -> 5
          89 -> 177
          90 -> 62
          91 -> 160
          92 -> 193
          93 -> 206
          94 -> 31
          95 -> 231
          96 -> 117
          97 -> 47
          98 -> 40
          99 -> 150
          100 -> 63
          101 -> 136
          102 -> 133
          103 -> 247
          104 -> 124
          105 -> 179
          106 -> 35
          107 -> 94
          108 -> 224
          109 -> 250
          110 -> 225
          111 -> 240
          112 -> 232
          113 -> 51
          114 -> 88
          115 -> 192
          116 -> 45
          117 -> 30
          118 -> 118
          119 -> 67
          120 -> 130
          121 -> 109
          122 -> 163
          123 -> 138
          124 -> 20
          125 -> 82
          126 -> 248
          127 -> 180
          128 -> 22
          129 -> 53
          130 -> 110
          131 -> 145
          132 -> 86
          133 -> 14
          134 -> 9
          135 -> 198
          136 -> 64
          137 -> 65
          138 -> 209
          139 -> 3
          140 -> 46
          141 -> 227
          142 -> 239
          143 -> 207
          144 -> 228
          145 -> 216
          146 -> 226
          147 -> 197
          148 -> 254
          149 -> 43
          150 -> 55
          151 -> 25
          152 -> 38
          153 -> 251
          154 -> 11
          155 -> 199
          156 -> 44
          157 -> 100
          158 -> 60
          159 -> 91
          160 -> 211
          161 -> 4
          162 -> 230
          163 -> 103
          164 -> 182
          165 -> 243
          166 -> 135
          167 -> 203
          168 -> 0
          169 -> 156
          170 -> 48
          171 -> 83
          172 -> 183
          173 -> 72
          174 -> 128
          175 -> 19
          176 -> 178
          177 -> 169
          178 -> 187
          179 -> 70
          180 -> 59
          181 -> 96
          182 -> 81
          183 -> 18
          184 -> 36
          185 -> 123
          186 -> 15
          187 -> 131
          188 -> 125
          189 -> 186
          190 -> 244
          191 -> 75
          192 -> 87
          193 -> 6
          194 -> 241
          195 -> 112
          196 -> 71
          197 -> 16
          198 -> 213
          199 -> 172
          200 -> 188
          201 -> 238
          202 -> 137
          203 -> 129
          204 -> 74
          205 -> 32
          206 -> 151
          207 -> 158
          208 -> 1
          209 -> 93
          210 -> 184
          211 -> 61
          212 -> 41
          213 -> 233
          214 -> 23
          215 -> 114
          216 -> 217
          217 -> 85
          218 -> 78
          219 -> 101
          220 -> 162
          221 -> 220
          222 -> 84
          223 -> 37
          224 -> 167
          225 -> 79
          226 -> 155
          227 -> 89
          228 -> 166
          229 -> 42
          230 -> 196
          231 -> 255
          232 -> 108
          233 -> 252
          234 -> 49
          235 -> 146
          236 -> 200
          237 -> 120
          238 -> 52
          239 -> 26
          240 -> 77
          241 -> 195
          242 -> 116
          243 -> 249
          244 -> 80
          245 -> 12
          246 -> 39
          247 -> 142
          248 -> 170
          249 -> 111
          250 -> 28
          251 -> 56
          252 -> 214
          253 -> 159
          254 -> 246
          else -> 229
        }
        // The low byte of the mixed key seeds decoding at even positions and the second byte seeds
        // odd positions, each reduced by the offset.
        val mixedKey = keyBits xor seed
        var evenKey = (mixedKey and 0xff) - offset
        // Adding 256 keeps the key in 0..255 when the offset is larger. For example, a low byte of
        // 10 with offset 189 gives -179, which wraps to 77.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixedKey and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key for the next even position rotates the current key right by 3 bits within a
            // byte and mixes in the character just decoded. This chaining means characters must be
            // decoded front to back.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  /**
   * A supplied key is reused only when the factory reports no existing endpoint for it. Otherwise,
   * including when it is null, a fresh key is generated.
   */
  val ipcKey: String by lazy {
    val key2ExistsVerified = ipcKeyToReuse?.takeIf { !ipcFactory.exists(it) }
    val resultIpcKey = key2ExistsVerified ?: ipcFactory.generateKey()
    resultIpcKey
  }

  @TestOnly
  fun getSshAgentIpc(): SshAgentIpc {
    return agentIpc
  }

  /**
   * The first access creates the IPC object and, through it, fixes ipcKey.
   */
  private val agentIpc by lazy { ipcFactory.create(ipcKey) }
  private val forwardingThread: Thread

  private val agentStarted = CompletableDeferred<Unit>()

  /**
   * Termination of the lifetime closes the IPC, and any error from that close is logged instead of
   * thrown.
   */
  init {
    // Close the IPC when the lifetime terminates
    this.lifetime.onTermination {
      runCatching {
        close()
      }.getOrLogException(logger)
    }

    // The thread is created unstarted so start() controls when forwarding begins. Making it a
    // daemon keeps it from holding the JVM open.
    forwardingThread = thread(start = false, isDaemon = true,
                              name = decryptString(-583130430 + 23217, 583130430 + 8781, 83211279531012L.toInt())) {
        runCatching {
          startForwarding()
        }.onFailure { error ->
          logger.error(decryptString(992068830 - 49632, 992068830 - 33073, 24918408201108L.toInt()), error)
        }
    }
  }

  private fun startForwarding() {
    val seed = 88702458811424L.toInt()
    try {

      // The agent must be open before agentStarted completes, so that start() returns only once
      // clients can connect.
      agentIpc.open()
      agentStarted.complete(Unit)

      logger.info(decryptString(1500751500 + 11978, 1500751500 + 14002, seed))

      // The loop also ends when the IPC is closed or the lifetime ends between connections.
      while (lifetime.isAlive && agentIpc.isOpen) {
        try {
          // accept yields one client's streams, and use closes them after that client is served,
          // before the next accept.
          agentIpc.accept().use { streams ->
            logger.info(decryptString(1500751500 + 11973, -1500751500 - 4522, seed))
            try {
              processAcceptedIPC(streams)
            }
            catch (e: ClosedChannelException) {
              // Only a closed channel escapes the per-connection handler. It reaches the outer
              // catch below and stops accepting, while any other per-client error is logged and
              // the loop continues.
              throw e
            }
            catch (e: Throwable) {
              logger.error(decryptString(1500751500 + 11972, -1500751500 - 3425, seed), e)
            }
          }
        }
        catch (e: ClosedChannelException) {
          logger.info(decryptString(1500751500 + 11975, 1500751500 + 12330, seed) + agentIpc.key +
                      decryptString(1500751500 + 11974, 1500751500 + 4931, seed) + e.message)
          break
        }
      }
    }
    catch (e: IOException) {
      logger.error(decryptString(1500751500 + 11986, 1500751500 - 3639, seed), e)
    }
    catch (e: Throwable) {
      logger.error(decryptString(1500751500 + 11982, 1500751500 + 7281, seed), e)
    }
    finally {
      // Close failures are caught separately so cleanup still runs.
      try {
        agentIpc.close()
      }
      catch (e: IOException) {
        logger.error(decryptString(1500751500 + 11981, -1500751500 + 1927, seed), e)
      }

      logger.trace(decryptString(1500751500 + 11980, -1500751500 - 11375, seed) + agentIpc.key)
      try {
        agentIpc.cleanup()
      }
      catch (e: Throwable) {
        logger.warn(decryptString(1500751500 + 11983, 1500751500 + 10075, seed) + e.message)
      }
    }
  }

  /**
   * Reads length-prefixed ssh-agent messages from a single accepted IPC connection until it is closed.
   */
  private fun processAcceptedIPC(streams: SshAgentIpc.Streams) {
    val seed = 121148134401827L.toInt()
    // Frames are read sequentially on this thread, and each reply is written before the next frame
    // is read.
    DataInputStream(streams.inputStream).use { incomingMessageStream ->
      DataOutputStream(streams.outputStream).use { dataOutputStream ->
        try {
          while (true) {
            // readInt reads a 4-byte big-endian length. For example, bytes 00 00 00 05 give 5, and
            // the next five bytes form the message.
            val length = incomingMessageStream.readInt()
            logger.takeIf { it.isTraceEnabled }?.trace(decryptString(8126340 - 22846, 8126340 - 10936, seed) + length)
            val messageBytes = incomingMessageStream.readNBytes(length)

            // Each message is parsed from its own buffer
            DataInputStream(ByteArrayInputStream(messageBytes)).use {
              processIncomingMessage(it, dataOutputStream)
            }
          }
        }
        catch (e: EOFException) {
          // An EOFException from the length read or from parsing a short message body ends this
          // connection quietly.
          logger.info(decryptString(8126340 - 22845, -8126340 + 27311, seed))
        }
        catch (e: ClosedChannelException) {
          logger.info(decryptString(8126340 - 22848, -8126340 + 26458, seed))
          // Rethrown so that startForwarding stops its accept loop.
          throw e
        }
        catch (e: Throwable) {
          // Any other error ends only this connection. This includes an exception from the remote
          // sign call, and in that case no reply is written for that frame.
          logger.error(decryptString(8126340 - 22847, 8126340 - 1239, seed), e)
        }
      }
    }
  }

  private fun processIncomingMessage(incomingMessageStream: DataInputStream, dataOutputStream: DataOutputStream) {
    val seed = 121871450481702L.toInt()
    // The reply is assembled in memory so its total length is known before the length prefix is
    // written.
    val responseBaos = ByteArrayOutputStream()
    val responseStream = DataOutputStream(responseBaos)

    val incomingCommandValue = incomingMessageStream.readByte()
    when (incomingCommandValue) {
      SSH_AGENTC_EXTENSION.value -> {
        logger.takeIf { it.isTraceEnabled }?.trace(decryptString(-1753454460 - 17213, 1753454460 + 3167, seed))
        // The name is read with readUTF, which expects a 2-byte length followed by modified UTF-8.
        // Whatever the extension, the reply is a single failure byte.
        val extensionName = incomingMessageStream.readUTF()
        logger.takeIf { it.isTraceEnabled }?.trace(decryptString(-1753454460 - 17214, -1753454460 - 21899, seed) + extensionName)

        responseStream.writeByte(SSH_AGENT_FAILURE.value.toInt())
      }

      SSH_AGENTC_REQUEST_IDENTITIES.value -> {
        logger.takeIf { it.isTraceEnabled }?.trace(decryptString(-1753454460 - 17215, 1753454460 + 4860, seed))

        val response = try {
          sshRemoteAgentProxy.requestIdentities(RequestIdentitiesArg(agentIpc.requesterProcessInfo))
        }
        catch (e: Throwable) {
          // Fall back to an empty identity list
          logger.warn(decryptString(-1753454460 - 17216, -1753454460 - 13324, seed), e)
          // If the remote call fails, the client still gets a valid answer, one listing zero
          // identities.
          emptyList()
        }

        logger.takeIf { it.isTraceEnabled }?.trace(decryptString(-1753454460 - 17209, -1753454460 - 19882, seed))

        // Reply layout is the answer byte, the identity count, then for each identity its key blob
        // and comment, each preceded by a 4-byte length. For example, one identity with a 3-byte
        // blob and a 2-byte comment gives 1+4+4+3+4+2 = 18 bytes.
        responseStream.writeByte(SSH_AGENT_IDENTITIES_ANSWER.value.toInt())
        responseStream.writeInt(response.size)

        response.forEach { identity ->
          val (keyBlob, keyComment) = identity
          responseStream.writeInt(keyBlob.size)
          responseStream.write(keyBlob)
          responseStream.writeInt(keyComment.size)
          responseStream.write(keyComment)
        }
      }

      SSH_AGENTC_SIGN_REQUEST.value -> {
        logger.takeIf { it.isTraceEnabled }?.trace(decryptString(-1753454460 - 17210, -1753454460 - 4267, seed))
        // The request carries a length-prefixed key blob, a length-prefixed payload, then a 4-byte
        // flags word that is passed on as unsigned.
        val keyBlobLength = incomingMessageStream.readInt()
        val keyBlob = incomingMessageStream.readNBytes(keyBlobLength)
        val arr2Length = incomingMessageStream.readInt()
        val arr2 = incomingMessageStream.readNBytes(arr2Length)
        val flags = incomingMessageStream.readInt()

        val signResult = sshRemoteAgentProxy.sign(
          SignRequestArg(
            keyBlob,
            arr2,
            flags.toUInt(),
            agentIpc.requesterProcessInfo,
            null,
          )
        )

        logger.takeIf { it.isTraceEnabled }?.trace(decryptString(-1753454460 - 17211, -1753454460 - 12567, seed))

        when (signResult) {
          is SuccessSignRequestResult -> {
            logger.takeIf { it.isTraceEnabled }?.trace(decryptString(-1753454460 - 17212, -1753454460 - 12844, seed))
            // A success reply is the response byte followed by the signature with its 4-byte
            // length. A failure reply is the failure byte alone.
            responseStream.writeByte(SSH_AGENT_SIGN_RESPONSE.value.toInt())
            responseStream.writeInt(signResult.signature.size)
            responseStream.write(signResult.signature)
          }

          is FailureSignRequestResult -> {
            logger.takeIf { it.isTraceEnabled }?.trace(decryptString(-1753454460 - 17205, 1753454460 - 2295, seed))
            responseStream.writeByte(SSH_AGENT_FAILURE.value.toInt())
          }
        }
      }

      else -> {
        // For an unknown command nothing is written to the buffer, so the client receives a frame
        // whose length is 0 and which has no body.
        logger.takeIf { it.isTraceEnabled }?.trace(decryptString(-1753454460 - 17206, 1753454460 - 5741, seed) + incomingCommandValue)
      }
    }

    dataOutputStream.writeInt(responseBaos.size())
    dataOutputStream.write(responseBaos.toByteArray())
  }

  /**
   * Starts the forwarding thread and suspends until the agent IPC has been opened.
   * Must be invoked only once.
   */
  suspend fun start() {
    // The check only rejects a thread that is still running. A call after the thread has finished
    // reaches Thread.start, which rejects any second start.
    require(!forwardingThread.isAlive) {
      decryptString(1796445420 - 25846, -1796445420 + 21117, 40967896608413L.toInt())
    }

    forwardingThread.start()

    // Suspends until startForwarding has opened the IPC.
    agentStarted.await()
  }

  fun waitFor(timeoutMs: Long) {
    // Returns when the thread ends or the timeout passes, whichever comes first, and with 0 it
    // waits without limit. It does not report which of these happened, so callers can check
    // isAlive() afterwards.
    forwardingThread.join(timeoutMs)
  }

  fun isAlive(): Boolean = forwardingThread.isAlive

  @Throws(IOException::class)
  fun close() {
    // Closing the IPC ends the forwarding loop, which checks isOpen. The same call runs when the
    // lifetime terminates.
    agentIpc.close()
  }
}
