package com.jetbrains.rd.platform.codeWithMe.network.turn.data

import java.net.InetSocketAddress

/** A peer bound to a channel on the TURN server; a binding lasts ten minutes and is refreshed after half of them. */
class ChannelInfo(val channelNumber: Char, val peerAddress: InetSocketAddress) {
  private val boundAtMillis = System.currentTimeMillis()

  val isRefreshRequired: Boolean get() = System.currentTimeMillis() - boundAtMillis >= CHANNEL_BINDING_MILLIS / 2

  private companion object {
    const val CHANNEL_BINDING_MILLIS = 10 * 60 * 1000L
  }
}
