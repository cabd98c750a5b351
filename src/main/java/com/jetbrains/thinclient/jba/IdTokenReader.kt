package com.jetbrains.thinclient.jba

/**
 * Reads the id token from the JBA info service of a [ThinClientJbaInfoModelListener].
 */
class IdTokenReader(private val listener: ThinClientJbaInfoModelListener) {
  suspend fun idToken(): String {
    return listener.jbaInfoService.idToken
  }
}
