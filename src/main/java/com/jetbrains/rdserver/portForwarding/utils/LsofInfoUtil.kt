/*
 * Finds the process IDs that hold a given port on Linux by running lsof and parsing its output.
 * getPidsUsingPort first checks the OS and the result of the isLsofAvailable probe. It then builds
 * the command and runs it through getOutputInOneMinute, which passes a 60-second limit to
 * getOutputInNSeconds. All log messages, the command prefix and the parsing patterns come from
 * decryptString. That method reads encryptedStrings, which unpackStrings fills when the object is
 * initialized, and caches the decoded text in decryptedStrings.
 */
package com.jetbrains.rdserver.portForwarding.utils

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.SystemInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus
import java.io.IOException
import java.util.concurrent.TimeUnit

@ApiStatus.Experimental
@ApiStatus.Internal
object LsofInfoUtil {
  // Per-position masks applied while unpacking the packed string table
  private val stringMasks = intArrayOf(87, 97, 64, 2, 76, 84, 94)

  // Packed string table; every entry is decoded on first use by decryptString
  private val encryptedStrings: Array<String?> = arrayOfNulls<String>(22).also { table ->
    val next = unpackStrings("", 16, 3, table, 0)
    // The second call starts at the index returned by the first, so both literals fill one table
    // without overlapping. stringMasks must stay declared above this property because object
    // properties initialize in textual order.
    unpackStrings("", 3, 95, table, next)
  }

  /**
   * Indexed by the same slot as encryptedStrings; null means the entry has not been decoded yet.
   */
  private val decryptedStrings = arrayOfNulls<String>(22)

  // Start offset for the rolling key, chosen by the first character of an entry
  private val stringShifts = intArrayOf(
    73, 77, 17, 10, 152, 237, 119, 118, 22, 133,
    96, 112, 102, 212, 55, 108, 116, 30, 68, 149,
    78, 21, 45, 46, 5, 182, 219, 161, 183, 131,
    135, 11, 195, 31, 138, 191, 124, 226, 156, 35,
    49, 193, 62, 94, 151, 121, 129, 184, 69, 168,
    170, 207, 192, 220, 178, 154, 252, 186, 202, 250,
    19, 91, 190, 3, 28, 128, 75, 114, 236, 15,
    61, 165, 24, 80, 2, 18, 162, 179, 109, 248,
    57, 253, 38, 255, 51, 82, 143, 210, 218, 171,
    81, 85, 160, 67, 4, 105, 158, 100, 107, 66,
    72, 177, 235, 159, 189, 8, 254, 113, 173, 65,
    216, 50, 231, 246, 141, 136, 217, 243, 95, 99,
    213, 166, 244, 76, 198, 224, 93, 6, 97, 194,
    222, 239, 232, 47, 208, 234, 1, 63, 104, 106,
    60, 110, 16, 42, 180, 52, 214, 146, 83, 169,
    59, 25, 27, 205, 26, 123, 32, 196, 150, 140,
    101, 249, 23, 147, 90, 233, 148, 34, 58, 134,
    225, 44, 197, 84, 155, 203, 188, 199, 7, 125,
    247, 163, 88, 122, 206, 238, 56, 39, 74, 175,
    227, 153, 86, 200, 71, 137, 92, 145, 229, 223,
    242, 201, 211, 241, 127, 144, 215, 120, 0, 48,
    29, 209, 228, 251, 174, 33, 132, 70, 89, 64,
    40, 181, 43, 9, 240, 185, 130, 142, 167, 103,
    87, 157, 126, 98, 13, 20, 37, 204, 79, 117,
    187, 221, 36, 111, 115, 230, 245, 164, 139, 176,
    172, 53, 41, 12, 14, 54
  )

  /**
   * Runs lsof -v off the calling thread and returns true only when it exits with 0. An
   * IOException, such as lsof failing to start, is logged and yields false; other exceptions
   * propagate.
   */
  private suspend fun isLsofAvailable(): Boolean {
    @Suppress("NAME_SHADOWING") var runtime = Runtime.getRuntime()
    return try {
      withContext(Dispatchers.IO) {
        @Suppress("DEPRECATION") runtime.exec(arrayOf("lsof", "-v")).waitFor()
      } == 0
    } catch (e: IOException) {
      Logger.getInstance(LsofInfoUtil::class.java).warn(decryptString(1948762075, -1948757334, 104610172213521L.toInt()), e)
      false
    }
  }

  /**
   * Returns null when not on Linux, when the probe fails, or when the command times out. Otherwise
   * it returns the PIDs from matching lines, which may be an empty list.
   */
  suspend fun getPidsUsingPort(port: Int): List<Int>? {
    if (!SystemInfo.isLinux) {
      Logger.getInstance(LsofInfoUtil::class.java).info(decryptString(-1092690021, -1092705449, 78124362430804L.toInt()))
      return null
    }
    if (!isLsofAvailable()) {
      Logger.getInstance(LsofInfoUtil::class.java).info(decryptString(-1092690022, 1092704868, 78124362430804L.toInt()))
      return null
    }
    val command = "${decryptString(-1092690023, -1092705585, 78124362430804L.toInt())}$port"
    val commandOutput = withContext(Dispatchers.IO) {
      getOutputInOneMinute(command)
    } ?: return null
    return commandOutput.split("\n").asSequence().filter { line ->
      line.contains(decryptString(1125857125, 1125847712, 15892504842684L.toInt()))
    }.map { line ->
      val splitBySpacesWithNonEmptyValues = line.split(Regex(decryptString(570683045, 570658139, 5150236461178L.toInt())))
      // The first all-digit token is taken as the PID. A kept line with no such token throws
      // NoSuchElementException out of getPidsUsingPort.
      val pidWithMore = splitBySpacesWithNonEmptyValues.firstOrNull { part -> part.isNotEmpty() && part.all { it.isDigit() } }
                        ?: throw NoSuchElementException(decryptString(570683044, -570671665, 5150236461178L.toInt()))
      // toIntOrNull below drops tokens too large for an Int, such as a 12-digit run.
      pidWithMore.trim()
    }.filter { it.isNotBlank() }.mapNotNull { it.toIntOrNull() }.toList()
  }

  internal fun getOutputInOneMinute(command: String): String? {
    return getOutputInNSeconds(command, 60)
  }

  private fun getOutputInNSeconds(command: String, seconds: Long): String? {
    // exec(String) splits the command on whitespace, so no argument can contain spaces.
    val process = Runtime.getRuntime().exec(command)
    // Blocks the calling thread for up to the limit; getPidsUsingPort calls this on
    // Dispatchers.IO.
    val hasTerminatedOnTime = process.waitFor(seconds, TimeUnit.SECONDS)
    if (!hasTerminatedOnTime) {
      Logger.getInstance(LsofInfoUtil::class.java)
        .warn(decryptString(-751947248, 751928988, 53441526109395L.toInt()) + command +
              decryptString(-751947247, 751957701, 53441526109395L.toInt()) + seconds +
              decryptString(-751947246, 751947740, 53441526109395L.toInt()))
      // On timeout, nothing is read and the caller gets null.
      return null
    }
    val processExitCode = process.exitValue()
    // A nonzero exit is only logged, and the output is still returned for parsing.
    if (processExitCode != 0) {
      Logger.getInstance(LsofInfoUtil::class.java)
        .warn(command + decryptString(-751947245, -751957795, 53441526109395L.toInt()) + processExitCode)
    }
    // Stdout is read fully before stderr, and both are decoded as UTF-8.
    val output = process.inputStream.readAllBytes().decodeToString()
    Logger.getInstance(LsofInfoUtil::class.java)
      .info(command + decryptString(-751947243, 751957007, 53441526109395L.toInt()) + output)
    val errorOutput = process.errorStream.readAllBytes().decodeToString()
    Logger.getInstance(LsofInfoUtil::class.java)
      .info(command + decryptString(-751947241, -751928419, 53441526109395L.toInt()) + errorOutput.length +
            decryptString(-751947256, -751930479, 53441526109395L.toInt()) + errorOutput)
    return output
  }

  // Splits a packed literal into length-prefixed chunks, unmasks each chunk and stores it from startIndex on
  private fun unpackStrings(packed: String, firstLength: Int, mask: Int, table: Array<String?>, startIndex: Int): Int {
    var index = startIndex
    var length = firstLength
    var position = 0
    while (true) {
      // Each chunk is taken at its current length. For example, with firstLength 3 the first chunk
      // is characters 0 to 2, and the character at index 3 gives the next length.
      val chars = packed.substring(position, position + length).toCharArray()
      for (i in chars.indices) {
        // Each character is XORed with mask combined with the stringMasks entry for its index
        // modulo 7.
        chars[i] = (chars[i].code xor (mask xor stringMasks[i % 7])).toChar()
      }
      table[index++] = String(chars).intern()
      position += length
      if (position >= packed.length) return index
      // The length character itself is skipped, so the next chunk starts right after it.
      length = packed[position].code
      position++
    }
  }

  // Decodes a table entry with a rolling key (separate for even and odd positions) and caches the result
  private fun decryptString(id: Int, key: Int, seed: Int): String {
    // The slot is kept to 16 bits, and the same id and seed always map to the same cached entry.
    val slot = (id xor seed xor 0x26cb) and 0xffff
    if (decryptedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low 8 bits of the first encoded character pick the starting offset.
      val shift = stringShifts[chars[0].code and 0xff]
      val mixed = key xor seed
      // For example, with mixed 0x1234 and shift 0x40, evenKey is 0x34 - 0x40 = -12, which wraps
      // to 244. oddKey is 0x12 - 0x40, which wraps to 210.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and XORs in the decoded character, so each key
          // depends on all earlier decoded characters at its parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      decryptedStrings[slot] = String(chars).intern()
    }
    return decryptedStrings[slot]!!
  }
}
