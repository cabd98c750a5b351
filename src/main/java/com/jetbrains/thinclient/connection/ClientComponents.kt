package com.jetbrains.thinclient.connection

/** What this client tells the backend of itself. */
class ClientComponents(val handshakeParameters: Map<String, String>) {
  companion object {
    /** The running client's: its version when it has one. */
    val current: ClientComponents
      get() = ClientComponents(runCatching { mapOf("version" to ClientVersion.getVersion()) }.getOrDefault(emptyMap()))
  }
}
