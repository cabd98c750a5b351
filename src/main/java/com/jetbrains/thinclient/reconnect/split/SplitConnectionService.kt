package com.jetbrains.thinclient.reconnect.split

import com.intellij.openapi.application.ApplicationManager
import java.net.URI

/** The client's connection to its backend, while it has one. */
class SplitConnectionService {
  val connection: SplitConnection = SplitConnection()

  companion object {
    fun getInstance(): SplitConnectionService = ApplicationManager.getApplication().getService(SplitConnectionService::class.java)
  }
}

/** The address of the backend the client is connected to: [u] reads it, `u(address)` sets it (null once the connection ends). */
class SplitConnection {
  @Volatile
  private var address: URI? = null

  fun u(): URI? = address

  fun u(address: URI?) {
    this.address = address
  }
}
