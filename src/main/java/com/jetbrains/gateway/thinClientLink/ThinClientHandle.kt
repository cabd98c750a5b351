package com.jetbrains.gateway.thinClientLink

/** The running client of a remote project. */
interface ThinClientHandle {
  /** Tells the client that the backend restarted and it reconnects. */
  fun notifyReconnect()

  fun close()
}
