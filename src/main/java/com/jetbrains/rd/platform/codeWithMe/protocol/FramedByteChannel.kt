/*
 * Declares a frame channel over raw ByteBuffers: send writes a frame, handlers registered with a
 * lifetime receive frames and errors, and startReceiving starts delivery.
 */
package com.jetbrains.rd.platform.codeWithMe.protocol

import com.jetbrains.rd.util.lifetime.Lifetime
import java.nio.ByteBuffer

/** A byte channel that carries length-prefixed frames. */
interface FramedByteChannel {
  fun send(bytes: ByteBuffer)
  fun adviseOnFrameReceived(lifetime: Lifetime, handler: (ByteBuffer) -> Unit)
  fun adviseOnErrorReceived(lifetime: Lifetime, handler: (Throwable) -> Unit)
  fun startReceiving()
}
