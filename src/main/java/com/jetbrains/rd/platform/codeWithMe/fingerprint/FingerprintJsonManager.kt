package com.jetbrains.rd.platform.codeWithMe.fingerprint

import com.intellij.openapi.application.PathManager
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.nio.file.Path
import kotlin.io.path.createDirectories
import kotlin.io.path.exists
import kotlin.io.path.readText
import kotlin.io.path.writeText

/** Reads and writes the session fingerprints a log folder keeps in its JSON sessions file. */
class FingerprintJsonManager {
  /** With [ignoreErrors], a file that cannot be read or parsed gives no fingerprints; else the fault is thrown. */
  fun getFingerprints(path: Path, ignoreErrors: Boolean): List<Fingerprint> =
    try {
      json.decodeFromString<List<Fingerprint>>(path.readText())
    }
    catch (e: Exception) {
      if (!ignoreErrors) throw e
      emptyList()
    }

  /** The sessions file of this side's log folder. */
  fun getProjectFingerprintFilePath(): Path = PathManager.getLogDir().resolve(SESSIONS_JSON)

  /** Adds [fingerprint] to the sessions file of this client's log folder (a file that cannot be read starts anew). */
  fun writeSessionFingerprint(fingerprint: Fingerprint) {
    val path = getProjectFingerprintFilePath()
    val fingerprints = if (path.exists()) getFingerprints(path, true) else emptyList()
    path.parent.createDirectories()
    path.writeText(json.encodeToString(fingerprints + fingerprint))
  }

  companion object {
    const val SESSIONS_JSON = "sessions.json"

    private val json = Json { ignoreUnknownKeys = true }
  }
}
