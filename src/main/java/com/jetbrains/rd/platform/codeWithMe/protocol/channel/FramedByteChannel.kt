package com.jetbrains.rd.platform.codeWithMe.protocol.channel

import com.jetbrains.rd.platform.codeWithMe.protocol.channel.frame.Frame
import com.jetbrains.rd.util.lifetime.Lifetime

/** A byte channel that carries typed, length-prefixed frames. */
interface FramedByteChannel {
  fun send(frame: Frame)
  fun adviseOnFrameReceived(lifetime: Lifetime, handler: (Frame) -> Unit)
  fun adviseOnErrorReceived(lifetime: Lifetime, handler: (Throwable) -> Unit)
  fun startReceiving()

  /** Reads one frame (pings skipped) before receiving has started. */
  suspend fun receiveSingleFrame(): Frame
}
