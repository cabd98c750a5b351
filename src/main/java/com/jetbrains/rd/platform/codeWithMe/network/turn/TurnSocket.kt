package com.jetbrains.rd.platform.codeWithMe.network.turn

import com.jetbrains.rd.platform.codeWithMe.network.IDatagramSocketWrapper
import com.jetbrains.rd.platform.codeWithMe.network.turn.data.ChannelInfo
import java.util.concurrent.ConcurrentHashMap

/** The UDP socket a TURN client talks through, and the peers bound to channels on the server. */
class TurnSocket(val datagramSocket: IDatagramSocketWrapper) {
  val peersByChannel: MutableMap<Char, ChannelInfo> = ConcurrentHashMap()
}
