/*
 * Collects log directories for upload, split into two named entries by matching session
 * fingerprints. The provider scans the parent of the log directory for subdirectories whose names
 * match a pattern, and reads each one's sessions JSON file into host fingerprints. It then
 * compares those with client fingerprints fetched from the project's protocol. The companion
 * object turns packed, XOR-keyed strings into the pattern, entry names and error message, and
 * caches each result in a slot.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.util.getProtocol
import kotlinx.coroutines.withTimeoutOrNull
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds

internal class ThinClientLogProvider : LogProvider {

  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    // toInt keeps only the low 32 bits of the literal; the same seed is passed to every
    // decryptString call below.
    val stringSeed = 47109099250024L.toInt()
    val pathRegex = decryptString(1897893600 + 31855, 1897893600 + 52410, stringSeed).toRegex()
    val logDir = PathManager.getLogDir()

    // If the log directory itself matches, scan its parent and remember it as the current one
    val currentLogPath: Path?
    val logDirParent: Path
    if (pathRegex.matches(logDir.name)) {
      currentLogPath = logDir
      logDirParent = logDir.parent
    }
    else {
      currentLogPath = null
      logDirParent = logDir
    }

    // Any exception from the protocol call, file access or parsing is logged, and an empty list is
    // returned instead of partial results.
    return try {
      val clientFingerprints = project?.let {
        // This blocks the calling thread until the request finishes or the timeout hits.
        // withTimeoutOrNull gives null after GET_FINGERPRINTS_TIMEOUT seconds, so a slow or silent
        // peer leaves clientFingerprints null, as a null project does.
        runBlockingCancellable {
          withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
            project.getProtocol().codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
          }
        }
      }?.fingerprints

      val validLogFiles = mutableListOf<Path>()
      val invalidLogFiles = mutableListOf<Path>()
      // Only subdirectories whose whole name matches the pattern are sorted. A subdirectory with
      // no sessions file gets an empty host list and so can never match a fingerprint.
      logDirParent.toFile().listFiles()?.forEach { file ->
        if (!file.isDirectory || !file.name.matches(pathRegex)) {
          return@forEach
        }
        val fingerprintsFile = file.resolve(FingerprintJsonManager.SESSIONS_JSON)
        val hostFingerprints = if (fingerprintsFile.exists()) {
          FingerprintJsonManager().getFingerprints(fingerprintsFile.toPath(), false)
        }
        else {
          emptyList()
        }
        when {
          hasMatchingFp(hostFingerprints, clientFingerprints) -> {
            validLogFiles.add(file.toPath())
          }
          // With no client fingerprints to compare, only the directory the IDE is logging into
          // right now counts as valid. Every other matching directory goes to the second entry.
          clientFingerprints == null && file.name == currentLogPath?.name -> {
            validLogFiles.add(file.toPath())
          }
          else -> {
            invalidLogFiles.add(file.toPath())
          }
        }
      } ?: return listOf(LogProvider.LogsEntry("", listOf(logDirParent)))

      val validLogs = LogProvider.LogsEntry(decryptString(1897893600 + 31853, -1897893600 - 56362, stringSeed), validLogFiles)
      val invalidLogs = LogProvider.LogsEntry(decryptString(1897893600 + 31852, 1897893600 + 30606, stringSeed), invalidLogFiles)
      listOf(validLogs, invalidLogs)
    }
    catch (exc: Exception) {
      LOG.error(decryptString(1897893600 + 31851, 1897893600 + 43958, stringSeed), exc)
      emptyList()
    }
  }

  /**
   * Returns true as soon as any element of the first list has a fingerprint string contained in
   * the second list. An empty or null second list, or a null first list, gives false.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints.isNullOrEmpty()) return false
    if (clientFingerprints == null) return false

    for (clientFp in clientFingerprints) {
      if (clientFp.fingerprint in hostFingerprints) return true
    }
    return false
  }

  companion object {
    const val GET_FINGERPRINTS_TIMEOUT = 10

    // Per-position keys used when unpacking the packed string table
    private val CHUNK_KEYS = intArrayOf(71, 19, 120, 64, 77, 19, 47)

    // Key offsets selected by the low byte of an encrypted string's first char
    private val KEY_OFFSETS = intArrayOf(
      99, 69, 140, 168, 149, 2, 35, 211, 172, 163,
      244, 176, 165, 190, 124, 60, 81, 51, 110, 173,
      232, 128, 41, 49, 240, 191, 132, 24, 42, 80,
      130, 150, 177, 11, 97, 219, 178, 127, 1, 14,
      221, 243, 137, 225, 33, 102, 30, 236, 217, 197,
      155, 234, 108, 71, 83, 187, 179, 193, 109, 20,
      248, 233, 13, 241, 200, 153, 247, 48, 90, 134,
      47, 228, 203, 76, 118, 93, 27, 194, 151, 6,
      79, 202, 107, 218, 74, 161, 32, 242, 75, 3,
      23, 52, 208, 175, 224, 91, 131, 38, 121, 255,
      170, 141, 39, 9, 26, 111, 205, 148, 184, 115,
      138, 55, 231, 216, 96, 7, 94, 8, 19, 57,
      252, 206, 230, 235, 199, 215, 135, 25, 105, 43,
      142, 113, 31, 58, 28, 253, 226, 164, 186, 212,
      87, 237, 56, 50, 249, 122, 156, 209, 195, 36,
      154, 129, 101, 82, 158, 106, 15, 116, 114, 40,
      143, 162, 53, 70, 238, 100, 46, 0, 185, 119,
      136, 37, 196, 120, 63, 147, 214, 239, 254, 169,
      152, 54, 22, 78, 188, 85, 125, 123, 98, 220,
      61, 159, 86, 88, 16, 92, 89, 64, 112, 222,
      251, 126, 146, 4, 66, 133, 103, 183, 17, 29,
      77, 10, 21, 223, 67, 44, 5, 181, 18, 65,
      59, 144, 198, 246, 210, 229, 207, 12, 192, 171,
      245, 250, 104, 167, 182, 157, 174, 62, 68, 72,
      117, 84, 145, 201, 180, 34, 166, 95, 73, 213,
      227, 160, 204, 139, 45, 189
    )

    /**
     * These are parallel arrays indexed by slot. encryptedStrings is filled once in init, and
     * decryptedStrings caches each result on first use.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * The two unpacked groups must yield five strings in total, or arrayOfNulls(5) overflows.
     */
    init {
      val strings = arrayOfNulls<String>(5)
      var count = 0
      for (chunk in unpackChunks("", 53, 109)) {
        strings[count++] = chunk
      }
      for (chunk in unpackChunks("", 5, 49)) {
        strings[count++] = chunk
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(5)
    }

    // Each chunk is prefixed by its length, except the first one whose length is given
    private fun unpackChunks(packed: String, firstLength: Int, mask: Int): List<String> {
      val chunks = ArrayList<String>()
      var length = firstLength
      var start = 0
      while (true) {
        val chars = packed.substring(start, start + length).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (mask xor CHUNK_KEYS[index % 7])).toChar()
        }
        chunks.add(String(chars).intern())
        start += length
        if (start >= packed.length) break
        length = packed[start].code
        start++
      }
      return chunks
    }

    private fun decryptString(index: Int, key: Int, seed: Int): String {
      // The masked result must land in 0..4 to index the five-slot arrays, so index, seed and the
      // constant have to be chosen together.
      val slot = (index xor seed xor 0x6a27) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first encrypted character picks an offset from the 256-entry table.
        val offset = KEY_OFFSETS[chars[0].code and 0xff]
        val mixed = key xor seed
        // Wrapping keeps each key in 0..255. For example, a low byte of 10 with offset 30 gives
        // -20, which becomes 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each character, its key is rotated right
        // by three bits within a byte and XORed with the decoded character, so every output
        // character depends on all earlier ones at the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
