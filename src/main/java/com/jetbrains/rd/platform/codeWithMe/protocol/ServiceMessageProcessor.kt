package com.jetbrains.rd.platform.codeWithMe.protocol

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.protocol.channel.frame.MessageFrame
import com.jetbrains.rd.platform.codeWithMe.protocol.transport.creator.TransportInfo
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Sends the service messages over the current transport. Each message frame gets the next acknowledgement number and is
 * kept as unconfirmed, so that it can be sent again over the next transport; while a transport is being replaced, frames
 * are only kept.
 */
internal class ServiceMessageProcessor {
  val sendMessageFrameChannel = Channel<MessageFrame>(Channel.UNLIMITED)
  val ack = AtomicInteger()
  val sendFramesMutex = Mutex()
  val myTransportInfo = AtomicReference<TransportInfo?>()
  val myTransportToFinishSendingMessages = AtomicReference<TransportInfo?>()
  val logger = Logger.getInstance(ServiceMessageProcessor::class.java)
  private val unconfirmedFrames = ConcurrentLinkedQueue<MessageFrame>()

  fun addUnconfirmedFrame(frame: MessageFrame) {
    unconfirmedFrames.add(frame)
  }

  fun sendFrameToChannel(frame: MessageFrame) {
    myTransportInfo.get()?.transport?.send(frame)
  }
}
