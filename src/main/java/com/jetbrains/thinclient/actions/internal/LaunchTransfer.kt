/*
 * Simulates a file transfer between the front end and the back end, in the direction chosen by the
 * front2Back flag, with each stage shown as a background progress task in the project. Going back
 * to front, it runs the simulated transfer, then receives the file through
 * ThinClientFileTransmission and deletes it. Going front to back, it creates a temporary file of
 * the requested size, starts sending it, runs the simulated transfer, waits for the send to finish
 * and deletes the file. Every progress title comes from the message bundle under a key that
 * decodeString rebuilds, on first use, from string tables that the companion's init block fills
 * when the class loads.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.future.await

/**
 * Implements a suspend function type taking a CoroutineScope, so an instance can be passed
 * wherever such a suspend lambda is expected; invoke ignores the scope it is given.
 */
internal class LaunchTransfer(private val front2Back: Boolean, private val project: Project, private val fileTransmissionService: ThinClientFileTransmission, private val request: FileTransmissionRequest, private val fileName: String, private val fileSize: Long) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Only the low 32 bits of this constant are used, through toInt, as the salt for every
    // decodeString call.
    val stringKey = 28408698144973L

    if (!front2Back) {
      // Back-to-front: simulate the transfer, fetch the file, then remove it
      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decodeString(-1784466996, -1784472303, stringKey.toInt())),
        false
      ) {
        transferFile(fileName, fileSize)
      }
      val file: File = withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decodeString(-1784466995, 1784455108, stringKey.toInt())),
        true
      ) {
        receiveFile(fileTransmissionService, request)
      } ?: return
      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decodeString(-1784466997, 1784476000, stringKey.toInt())),
        false
      ) {
        // The received file is deleted without a try block, so if receiving throws, no cleanup
        // runs here.
        deleteFile(file)
      }
      return
    }

    // Front-to-back: create a file of the requested size, send it and simulate the transfer
    val file = withBackgroundProgress(
      project,
      PlatformFrontendSplitBundle.message(decodeString(-1784467000, -1784468563, stringKey.toInt())),
      false
    ) {
      createFile(fileSize)
    }
    try {
      // The send is only started here and is awaited below, so the simulated transfer runs while
      // the file is being sent.
      val future = fileTransmissionService.sendFileAsync(file, request)
      val api = FileTransferSimulationApi.getInstance()
      api.launchTransfer(true, fileName, fileSize)
      // Wait until the file has been sent
      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decodeString(-1784466999, 1784452458, stringKey.toInt())),
        true
      ) {
        awaitFuture(future)
      }
    } catch (t: Throwable) {
      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decodeString(-1784466997, 1784476000, stringKey.toInt())),
        false
      ) {
        deleteFile(file)
      }
      throw t
    }
    withBackgroundProgress(
      project,
      PlatformFrontendSplitBundle.message(decodeString(-1784466998, -1784469509, stringKey.toInt())),
      false
    ) {
      deleteFile(file)
    }
  }

  private fun createFile(fileSize: Long): File {
    // The null suffix gives the temporary file the default suffix; the file is not marked for
    // deletion on exit, so the deleteFile calls in invoke are what remove it.
    val file = File.createTempFile("transfer", null)
    // setLength grows the empty file to exactly fileSize bytes without writing them, so a request
    // of 1048576 yields a 1 MiB file; use closes the handle even if setLength throws.
    RandomAccessFile(file, "rw").use { it.setLength(fileSize) }
    return file
  }

  private suspend fun transferFile(fileName: String, fileSize: Long) {
    // Passing false runs the simulation in the back-to-front direction, matching the true passed
    // in the front-to-back branch.
    FileTransferSimulationApi.getInstance().launchTransfer(false, fileName, fileSize)
  }

  private suspend fun receiveFile(service: ThinClientFileTransmission, request: FileTransmissionRequest): File? {
    // Suspends until the future completes; an exceptional completion is rethrown from await, and a
    // null result is passed back as null.
    return service.receiveFileAsync(request).await()
  }

  private suspend fun awaitFuture(future: CompletableFuture<*>) {
    future.await()
  }

  private fun deleteFile(file: File) {
    // The boolean result of delete is ignored, so a file that cannot be removed is left behind
    // without any error.
    file.delete()
  }

  companion object {
    /**
     * Both arrays have seven slots, so a slot computed by decodeString must fall in 0 to 6;
     * decodedStrings caches the result for each slot.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls(7)
    private val decodedStrings: Array<String?> = arrayOfNulls(7)

    // Fills the encoded string table
    init {
      val table = encodedStrings
      var count = 0
      var source = ""
      var sourceLength = "".length
      var chunkLength = ' '
      var position = -1
      // Each pass reads one char whose code is the length of the next chunk, decodes that chunk
      // and stores it in the next table slot; position moves past the length char and then past
      // the chunk.
      outer@ while (true) {
        var seed = 103
        position++
        var chunk = source.substring(position, position + chunkLength.code)
        var mode = -1
        while (true) {
          val currentMode = mode
          val modeCopy = mode
          val chars = chunk.toCharArray()
          val charCount = chars.size
          var charIndex = 0
          var limit = charCount
          val buffer = chars
          val key = seed
          // A chunk of zero or one chars skips the length check on the first pass, so the loop
          // below handles its first char at once.
          var pending = if (charCount <= 1) 0 else 1
          while (true) {
            if (pending != 0) {
              val limitCopy = limit
              val bufferCopy = buffer
              val keyCopy = key
              limit = limitCopy
              // A chunk is finished once charIndex reaches its length; it is then interned and
              // stored, and count moves to the next slot.
              if (limitCopy <= charIndex) {
                val decoded = String(buffer).intern()
                val lastLimit = limit
                // Mode -1 covers the first source; when it runs out, the loop switches to a second
                // source with seed 70 and mode 0, and when that one runs out the outer loop ends.
                if (currentMode == 0) {
                  table[count++] = decoded
                  position += chunkLength.code
                  if (position < sourceLength) {
                    chunkLength = source[position]
                  } else {
                    break@outer
                  }
                } else {
                  table[count++] = decoded
                  position += chunkLength.code
                  if (position < sourceLength) {
                    chunkLength = source[position]
                    continue@outer
                  }
                  source = ""
                  sourceLength = "".length
                  chunkLength = '#'
                  position = -1
                }
                seed = 70
                position++
                chunk = source.substring(position, position + chunkLength.code)
                mode = 0
                break
              }
              pending = 0
              continue
            }
            var xorKey = key
            var target = buffer
            var targetIndex = charIndex
            while (true) {
              val out = target
              val outIndex = targetIndex
              val currentKey = xorKey
              val original = target[targetIndex]
              // The mask depends on the char's position modulo 7; for example, index 8 gives 8 % 7
              // = 1, mask 86, and with seed 103 the char is XORed with 103 xor 86 = 49.
              val mask = when (charIndex % 7) {
                0 -> 91
                1 -> 86
                2 -> 38
                3 -> 64
                4 -> 79
                5 -> 93
                else -> 35
              }
              out[outIndex] = (original.code xor (currentKey xor mask)).toChar()
              charIndex++
              if (key != 0) {
                pending = 1
                break
              }
              xorKey = key
              target = buffer
              targetIndex = key
            }
          }
        }
      }
    }

    // Decodes and caches the string stored in the slot selected by id and salt
    private fun decodeString(id: Int, keyBits: Int, salt: Int): String {
      // The slot is the low 16 bits of id xor salt xor 0xffffb905; for instance, if id xor salt
      // ends in 0xb907, the slot is 0xb907 xor 0xb905 = 2.
      val slot = (id xor salt xor 0xffffb905.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded char selects an offset from this table, and any byte
        // not listed, which can only be 255, gets 190; the first char is still decoded in the loop
        // below.
        val shift = when (chars[0].code and 0xff) {
          0 -> 199
          1 -> 36
          2 -> 100
          3 -> 250
          4 -> 47
          5 -> 112
          6 -> 245
          7 -> 96
          8 -> 223
          9 -> 12
          10 -> 72
          11 -> 154
          12 -> 0
          13 -> 231
          14 -> 201
          15 -> 142
          16 -> 61
          17 -> 78
          18 -> 212
          19 -> 130
          20 -> 16
          21 -> 249
          22 -> 37
          23 -> 86
          24 -> 244
          25 -> 98
          26 -> 162
          27 -> 147
          28 -> 146
          29 -> 164
          30 -> 160
          31 -> 127
          32 -> 109
          33 -> 108
          34 -> 13
          35 -> 34
          36 -> 183
          37 -> 206
          38 -> 53
          39 -> 79
          40 -> 209
          41 -> 155
          42 -> 189
          43 -> 99
          44 -> 214
          45 -> 5
          46 -> 74
          47 -> 243
          48 -> 15
          49 -> 207
          50 -> 69
          51 -> 170
          52 -> 67
          53 -> 240
          54 -> 73
          55 -> 134
          56 -> 204
          57 -> 50
          58 -> 18
          59 -> 182
          60 -> 110
          61 -> 125
          62 -> 77
          63 -> 238
          64 -> 91
          65 -> 213
          66 -> 208
          67 -> 178
          68 -> 186
          69 -> 97
          70 -> 248
          71 -> 85
          72 -> 251
          73 -> 71
          74 -> 139
          75 -> 113
          76 -> 46
          77 -> 221
          78 -> 83
          79 -> 172
          80 -> 188
          81 -> 165
          82 -> 68
          83 -> 10
          84 -> 120
          85 -> 229
          86 -> 4
          87 -> 90
          88 -> 41
          89 -> 173
          90 -> 51
          91 -> 196
          92 -> 33
          93 -> 157
          94 -> 118
          95 -> 198
          96 -> 17
          97 -> 82
          98 -> 92
          99 -> 9
          100 -> 93
          101 -> 70
          102 -> 210
          103 -> 195
          104 -> 185
          105 -> 27
          106 -> 84
          107 -> 159
          108 -> 181
          109 -> 6
          110 -> 55
          111 -> 234
          112 -> 32
          113 -> 7
          114 -> 145
          115 -> 211
          116 -> 242
          117 -> 117
          118 -> 66
          119 -> 255
          120 -> 180
          121 -> 168
          122 -> 252
          123 -> 192
          124 -> 148
          125 -> 89
          126 -> 21
          127 -> 197
          128 -> 184
          129 -> 65
          130 -> 64
          131 -> 80
          132 -> 187
          133 -> 103
          134 -> 19
          135 -> 175
          136 -> 166
          137 -> 215
          138 -> 246
          139 -> 42
          140 -> 151
          141 -> 20
          142 -> 24
          143 -> 94
          144 -> 144
          145 -> 239
          146 -> 138
          147 -> 237
          148 -> 88
          149 -> 45
          150 -> 105
          151 -> 220
          152 -> 95
          153 -> 230
          154 -> 171
          155 -> 161
          156 -> 141
          157 -> 131
          158 -> 247
          159 -> 226
          160 -> 177
          161 -> 222
          162 -> 57
          163 -> 1
          164 -> 121
          165 -> 203
          166 -> 62
          167 -> 87
          168 -> 133
          169 -> 35
          170 -> 135
          171 -> 28
          172 -> 123
          173 -> 143
          174 -> 48
          175 -> 224
          176 -> 158
          177 -> 152
          178 -> 116
          179 -> 58
          180 -> 174
          181 -> 56
          182 -> 150
          183 -> 167
          184 -> 111
          185 -> 119
          186 -> 2
          187 -> 102
          188 -> 218
          189 -> 228
          190 -> 25
          191 -> 179
          192 -> 76
          193 -> 169
          194 -> 233
          195 -> 52
          196 -> 107
          197 -> 115
          198 -> 3
          199 -> 202
          200 -> 23
          201 -> 216
          202 -> 43
          203 -> 114
          204 -> 205
          205 -> 129
          206 -> 106
          207 -> 232
          208 -> 38
          209 -> 11
          210 -> 163
          211 -> 149
          212 -> 193
          213 -> 128
          214 -> 253
          215 -> 54
          216 -> 31
          217 -> 132
          218 -> 217
          219 -> 30
          220 -> 137
          221 -> 236
          222 -> 126
          223 -> 29
          224 -> 101
          225 -> 39
          226 -> 241
          227 -> 14
          228 -> 8
          229 -> 194
          230 -> 156
          231 -> 136
          232 -> 75
          233 -> 176
          234 -> 122
          235 -> 26
          236 -> 124
          237 -> 200
          238 -> 40
          239 -> 59
          240 -> 254
          241 -> 227
          242 -> 44
          243 -> 104
          244 -> 81
          245 -> 235
          246 -> 22
          247 -> 219
          248 -> 153
          249 -> 225
          250 -> 63
          251 -> 49
          252 -> 191
          253 -> 60
          254 -> 140
          else -> 190
        }
        val offset = shift
        val mixed = keyBits xor salt
        // Even positions take their key from the low byte of keyBits xor salt and odd positions
        // from the second byte, each minus the offset and wrapped into 0 to 255; a low byte of 10
        // with offset 36 gives 10 - 36 + 256 = 230.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // After each char is decoded, its key is rotated right by three bits within eight bits and
        // XORed with the decoded char; key 1 rotates to 32, and a decoded 'A' (65) turns it into
        // 97.
        for (pos in chars.indices) {
          val parity = pos % 2
          val at = pos
          val ch = chars[at]
          if (parity == 0) {
            chars[at] = (ch.code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
          } else {
            chars[at] = (ch.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
          }
        }
        // Interning makes repeated calls for the same slot return the identical String instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
