package com.jetbrains.thinclient.reconnect

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.threading.SingleThreadScheduler

/** Where the client's protocols run: the one scheduler of their handshakes. */
internal class ProtocolHost private constructor() {
  val threading: IScheduler = SingleThreadScheduler(Lifetime.Eternal, "Client protocol host")

  companion object {
    private val shared by lazy { ProtocolHost() }

    fun getInstance(): ProtocolHost = shared
  }
}
