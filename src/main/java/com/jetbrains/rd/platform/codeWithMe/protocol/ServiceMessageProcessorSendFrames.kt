/*
 * Drains the outgoing frame channel one frame at a time, stamping each with the next ack counter
 * value and, under a mutex, recording it as unconfirmed before sending it when a transport is
 * active.
 */
package com.jetbrains.rd.platform.codeWithMe.protocol

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.sync.withLock

internal suspend fun ServiceMessageProcessor.sendFrames() {
  val list = sendMessageFrameChannel
  list.consumeEach { frame ->
    frame.updateAck(ack.getAndIncrement())
    sendFramesMutex.withLock {
      addUnconfirmedFrame(frame)
      try {
        if (myTransportInfo.get() != null &&
            myTransportToFinishSendingMessages.get() == null
        ) {
          sendFrameToChannel(frame)
        }
      }
      catch (e : CancellationException) {
        // Cancellation is rethrown so the coroutine stops, while any other send failure is only
        // logged and the loop moves on.
        throw e
      }
      catch (t: Throwable) {
        logger.warn(
          ServiceMessageProcessorStrings.decodeString(-431439208, -431431308, -431450098),
          t,
        )
      }
    }
  }
}
