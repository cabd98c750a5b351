package com.jetbrains.rd.platform.codeWithMe.protocol.transport.creator

import com.jetbrains.codeWithMe.transport.TransportType
import com.jetbrains.rd.platform.codeWithMe.protocol.channel.FramedByteChannel
import com.jetbrains.rd.platform.codeWithMe.protocol.channel.frame.Frame
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** Makes one kind of transport to the peer. */
interface TransportCreator {
  val name: String
  val transportType: TransportType

  /** The transport once it is ready, or null when none could be made. */
  suspend fun createTransportAndWaitReady(lifetime: Lifetime): TransportInfo?
}

/** Tries all creators and hands on the first transport the peer accepts. */
interface TransportCreatorEngine {
  val creators: List<TransportCreator>
  fun addCreator(creator: TransportCreator)
  fun addCreators(creators: List<TransportCreator>)
  fun getCreatorsOfType(transportType: TransportType): List<TransportCreator>
  suspend fun waitFirstConnectedTransport(lifetime: Lifetime): TransportInfo
}

/** A framed channel living as long as its lifetime. */
class FramedTransport(val channel: FramedByteChannel, private val lifetime: LifetimeDefinition) {
  fun send(frame: Frame) = channel.send(frame)
  fun terminateTransport() { lifetime.terminate() }
}

class TransportInfo(val name: String, val transport: FramedTransport) {
  /** The peer's answer to the transport index frame. */
  suspend fun acceptedFrame(): Frame = transport.channel.receiveSingleFrame()
}
