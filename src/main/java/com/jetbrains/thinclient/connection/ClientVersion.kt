package com.jetbrains.thinclient.connection

/** The version of this client. */
object ClientVersion {
  /** As the client's jar manifest gives it; fails when the client runs unpackaged. */
  fun getVersion(): String =
    ClientVersion::class.java.`package`?.implementationVersion ?: throw IllegalStateException("The client has no version")
}
