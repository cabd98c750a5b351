package com.jetbrains.rd.platform.codeWithMe.fingerprint

import kotlinx.serialization.json.Json
import java.nio.file.Path
import kotlin.io.path.readText

/** Reads the session fingerprints a log folder keeps in its JSON sessions file. */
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

  companion object {
    const val SESSIONS_JSON = "sessions.json"

    private val json = Json { ignoreUnknownKeys = true }
  }
}
