package com.jetbrains.rd.platform.codeWithMe.fingerprint

import java.net.URI
import java.security.MessageDigest

/** Makes the fingerprint of a client's session: a digest of the session's link and the client's version. */
object ClientFingerprint {
  fun from(uri: URI, clientVersion: String): Fingerprint {
    val digest = MessageDigest.getInstance("SHA-256").digest("$uri\n$clientVersion".toByteArray())
    return Fingerprint(digest.joinToString("") { "%02x".format(it) })
  }
}
