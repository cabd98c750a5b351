/*
 * Wraps an existing socket channel as a stream transport and reports its connection lifecycle
 * through a reactive state property. Construction checks that the channel is open, logs every
 * state change, and starts a background coroutine. That coroutine finishes the connect, polls
 * until the socket is connected and sets CONNECTED, then polls until disconnect and sets CLOSED.
 * When the lifetime terminates, the channel is closed and the state moves to CLOSED unless it is
 * already terminal. Log and error texts come from a string pool in the companion, decoded by index
 * on first use and then cached.
 */
package com.jetbrains.rd.platform.codeWithMe.protocol.transport

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.util.launchBackground
import com.jetbrains.rd.platform.codeWithMe.protocol.ConnectionState
import com.jetbrains.rd.platform.codeWithMe.protocol.ConnectionStateProperty
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseWithPrev
import java.io.IOException
import java.nio.channels.ByteChannel
import java.nio.channels.SocketChannel
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.runInterruptible

private val logger = Logger.getInstance(SocketStreamTransport::class.java)

/**
 * Callers read and write through byteChannel, which is the socket itself, while connected tracks
 * the lifecycle; the given lifetime owns both the background flow and the closing of the socket.
 */
class SocketStreamTransport(lifetime: Lifetime, id: String, private val socketChannel: SocketChannel) : StreamTransport {
  private companion object {
    /**
     * encodedStrings holds masked pool entries filled once during class initialisation;
     * decodedStrings is a cache indexed by the same slot, so later lookups of a slot return the
     * stored instance.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls(22)
    private val decodedStrings: Array<String?> = arrayOfNulls(22)

    init {
      // Each unpackStrings call returns the next free slot, so the second block is appended after
      // the entries of the first.
      var count = 0
      count = unpackStrings("", 8, 71, count)
      unpackStrings("", 37, 98, count)
    }

    // Splits a packed block into length-prefixed entries of the string pool and unmasks each of them.
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, start: Int): Int {
      var count = start
      var length = firstLength
      var position = 0
      while (true) {
        // Only the first entry's length comes from firstLength; each later length is read from the
        // single character just before that entry, which is why position is advanced once more
        // after reading it.
        val chars = packed.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          // The per-position mask repeats every 7 characters and is xored with the block key, so
          // equal characters at different positions unmask differently.
          val mask = when (i % 7) {
            0 -> 70
            1 -> 50
            2 -> 22
            3 -> 119
            4 -> 71
            5 -> 47
            else -> 102
          }
          chars[i] = (chars[i].code xor (key xor mask)).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        position += length
        if (position >= packed.length) return count
        length = packed[position].code
        position++
      }
    }

    // Decodes an entry of the string pool on first use and caches it.
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The slot is the caller's index xored with key and a constant, cut to 16 bits; it must fall
      // within the 22 pool entries or the array access throws.
      val slot = (index xor key xor 0x5364) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the entry's first character selects a shift from this table, with 2 as the
      // fallback.
      val shift = when (chars[0].code and 0xff) {
        0 -> 166; 1 -> 179; 2 -> 9; 3 -> 242; 4 -> 21; 5 -> 73; 6 -> 148; 7 -> 76; 8 -> 248; 9 -> 101
        10 -> 173; 11 -> 254; 12 -> 67; 13 -> 40; 14 -> 61; 15 -> 193; 16 -> 27; 17 -> 19; 18 -> 185; 19 -> 226
        20 -> 241; 21 -> 56; 22 -> 51; 23 -> 26; 24 -> 81; 25 -> 28; 26 -> 243; 27 -> 139; 28 -> 231; 29 -> 69
        30 -> 154; 31 -> 15; 32 -> 50; 33 -> 216; 34 -> 159; 35 -> 214; 36 -> 169; 37 -> 246; 38 -> 229; 39 -> 109
        40 -> 97; 41 -> 113; 42 -> 65; 43 -> 234; 44 -> 198; 45 -> 95; 46 -> 92; 47 -> 110; 48 -> 39; 49 -> 217
        50 -> 22; 51 -> 192; 52 -> 152; 53 -> 134; 54 -> 37; 55 -> 1; 56 -> 74; 57 -> 68; 58 -> 70; 59 -> 78
        60 -> 84; 61 -> 190; 62 -> 165; 63 -> 88; 64 -> 143; 65 -> 45; 66 -> 114; 67 -> 238; 68 -> 149; 69 -> 175
        70 -> 96; 71 -> 33; 72 -> 202; 73 -> 221; 74 -> 20; 75 -> 215; 76 -> 137; 77 -> 233; 78 -> 66; 79 -> 8
        80 -> 245; 81 -> 3; 82 -> 252; 83 -> 46; 84 -> 24; 85 -> 93; 86 -> 171; 87 -> 83; 88 -> 182; 89 -> 129
        90 -> 17; 91 -> 87; 92 -> 228; 93 -> 203; 94 -> 230; 95 -> 170; 96 -> 196; 97 -> 135; 98 -> 132; 99 -> 157
        100 -> 195; 101 -> 151; 102 -> 194; 103 -> 32; 104 -> 98; 105 -> 160; 106 -> 220; 107 -> 177; 108 -> 163; 109 -> 128
        110 -> 111; 111 -> 90; 112 -> 142; 113 -> 121; 114 -> 49; 115 -> 44; 116 -> 82; 117 -> 247; 118 -> 208; 119 -> 79
        120 -> 250; 121 -> 64; 122 -> 75; 123 -> 62; 124 -> 43; 125 -> 54; 126 -> 197; 127 -> 141; 128 -> 94; 129 -> 115
        130 -> 59; 131 -> 103; 132 -> 18; 133 -> 237; 134 -> 47; 135 -> 244; 136 -> 7; 137 -> 89; 138 -> 42; 139 -> 225
        140 -> 136; 141 -> 86; 142 -> 108; 143 -> 130; 144 -> 168; 145 -> 119; 146 -> 150; 147 -> 227; 148 -> 91; 149 -> 156
        150 -> 199; 151 -> 235; 152 -> 57; 153 -> 52; 154 -> 146; 155 -> 31; 156 -> 85; 157 -> 219; 158 -> 6; 159 -> 255
        160 -> 189; 161 -> 0; 162 -> 144; 163 -> 23; 164 -> 124; 165 -> 212; 166 -> 4; 167 -> 210; 168 -> 178; 169 -> 158
        170 -> 104; 171 -> 127; 172 -> 38; 173 -> 224; 174 -> 239; 175 -> 14; 176 -> 218; 177 -> 164; 178 -> 30; 179 -> 11
        180 -> 106; 181 -> 5; 182 -> 102; 183 -> 207; 184 -> 100; 185 -> 123; 186 -> 99; 187 -> 12; 188 -> 211; 189 -> 131
        190 -> 126; 191 -> 181; 192 -> 138; 193 -> 153; 194 -> 133; 195 -> 222; 196 -> 200; 197 -> 251; 198 -> 58; 199 -> 77
        200 -> 36; 201 -> 34; 202 -> 72; 203 -> 186; 204 -> 147; 205 -> 112; 206 -> 204; 207 -> 184; 208 -> 209; 209 -> 140
        210 -> 10; 211 -> 172; 212 -> 55; 213 -> 167; 214 -> 188; 215 -> 125; 216 -> 161; 217 -> 118; 218 -> 145; 219 -> 71
        220 -> 201; 221 -> 240; 222 -> 205; 223 -> 117; 224 -> 122; 225 -> 249; 226 -> 162; 227 -> 25; 228 -> 174; 229 -> 13
        230 -> 191; 231 -> 232; 232 -> 187; 233 -> 116; 234 -> 253; 235 -> 120; 236 -> 183; 237 -> 60; 238 -> 105; 239 -> 236
        240 -> 206; 241 -> 41; 242 -> 63; 243 -> 48; 244 -> 155; 245 -> 107; 246 -> 53; 247 -> 223; 248 -> 180; 249 -> 35
        250 -> 29; 251 -> 80; 252 -> 16; 253 -> 176; 254 -> 213
        else -> 2
      }
      val mixed = seed xor key
      // Even and odd positions use separate running keys, taken from the low and second bytes of
      // seed xor key minus the shift and wrapped into 0..255; for example, a low byte of 10 with a
      // shift of 30 gives -20 + 256 = 236.
      var even = (mixed and 0xff) - shift
      if (even < 0) even += 256
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) odd += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor even).toChar()
          // After each character, the running key is rotated right by 3 within 8 bits and xored
          // with the decoded character, so each output depends on all earlier characters of the
          // same parity; for example, 1 rotates to 32.
          even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning and caching mean that repeated calls for a slot return the same instance.
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }

  // The id is appended so that log lines from different transports can be told apart.
  override val name: String = decodeString(240513450 + 20751, -240513450 - 27070, 66628068184542L.toInt()) + id

  override val connected = ConnectionStateProperty()

  // byteChannel is the socket directly; nothing here makes reads or writes wait for the CONNECTED
  // state.
  override val byteChannel: ByteChannel = socketChannel

  init {
    val key = 66628068184542L.toInt()
    // require throws IllegalArgumentException, building its message only on failure, so a closed
    // channel fails construction before any subscription or coroutine starts.
    require(socketChannel.isOpen) {
      name + decodeString(240513450 + 20756, -240513450 - 6863, key) + javaClass.simpleName +
      decodeString(240513450 + 20757, -240513450 - 7289, key)
    }

    // The first notification has no previous value, hence asNullable on the old state.
    connected.adviseWithPrev(lifetime) { old, new -> logger.info(connectionStateChangedToString(old.asNullable, new)) }
    lifetime.launchBackground { runSocketFlow() }

    // Closing the channel also ends both polling loops, since isOpen and isConnected then turn
    // false; setIfNotTerminal keeps an earlier FAULTED or CLOSED.
    lifetime.onTermination {
      if (socketChannel.isOpen) socketChannel.close()
      connected.setIfNotTerminal(ConnectionState.CLOSED)
    }
  }

  private suspend fun runSocketFlow() {
    val key = 35273775254833L.toInt()
    try {
      // pollDelay paces the wait for the connect to complete; retryDelay paces the watch for
      // disconnect.
      val pollDelay = 10.milliseconds
      val retryDelay = 50.milliseconds

      if (logger.isDebugEnabled) logger.debug(name + decodeString(-791138520 - -12085, 791138520 - 16606, key))

      try {
        if (logger.isTraceEnabled) logger.trace(name + decodeString(-791138520 - -12084, 791138520 - 15158, key))
        // runInterruptible moves the blocking finishConnect call off the suspending context, so
        // cancelling the coroutine interrupts the waiting thread.
        runInterruptible {
          socketChannel.finishConnect()
        }
      }
      catch (t: Throwable) {
        logger.warn(name + decodeString(-791138520 - -12087, -791138520 - 2461, key), t)
        connected.setIfNotTerminal(ConnectionState.FAULTED(t))
        return
      }
      if (logger.isTraceEnabled) logger.trace(name + decodeString(-791138520 - -12086, -791138520 - -2946, key))

      // Wait until the channel is either connected or closed
      while (!socketChannel.isConnected && socketChannel.isOpen) {
        delay(pollDelay)
      }

      // A channel that closed before connecting is reported as FAULTED with an IOException.
      if (!socketChannel.isOpen) {
        if (logger.isTraceEnabled) logger.trace(name + decodeString(-791138520 - -12081, 791138520 + 7289, key))
        connected.setIfNotTerminal(ConnectionState.FAULTED(IOException(decodeString(-791138520 - -12080, 791138520 + 9867, key))))
        return
      }

      if (logger.isDebugEnabled) logger.debug(name + decodeString(-791138520 - -12083, 791138520 - 6092, key))
      // Unlike the fault paths, set overwrites whatever state is current.
      connected.set(ConnectionState.CONNECTED)
      if (logger.isDebugEnabled) logger.debug(name + decodeString(-791138520 - -12082, -791138520 - -6697, key))

      // The state becomes CLOSED once the channel disconnects, also when waiting fails
      try {
        while (socketChannel.isConnected) {
          delay(retryDelay)
        }
      }
      catch (t: Throwable) {
        if (logger.isDebugEnabled) logger.debug(name + decodeString(-791138520 - -12060, 791138520 - 12776, key))
        connected.set(ConnectionState.CLOSED)
        // Rethrowing lets cancellation reach the outer handler after the state has been marked
        // CLOSED.
        throw t
      }
      if (logger.isDebugEnabled) logger.debug(name + decodeString(-791138520 - -12061, -791138520 - -9266, key))
      connected.set(ConnectionState.CLOSED)
      if (logger.isDebugEnabled) logger.debug(name + decodeString(-791138520 - -12063, -791138520 - 6076, key))
    }
    catch (ce: CancellationException) {
      // Cancellation is logged and rethrown so the coroutine completes as cancelled; the
      // termination handler settles the state.
      if (logger.isDebugEnabled) logger.debug(name + decodeString(-791138520 - -12062, 791138520 + 11636, key))
      throw ce
    }
    catch (t: Throwable) {
      // Any other failure becomes FAULTED unless the state is already terminal, and it is not
      // rethrown, so the background job ends normally.
      logger.warn(name + decodeString(-791138520 - -12057, 791138520 + 4658, key) + t.message, t)
      connected.setIfNotTerminal(ConnectionState.FAULTED(t))
    }
  }
}
