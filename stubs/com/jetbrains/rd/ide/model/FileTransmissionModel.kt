// Stand-in of the host protocol model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap
import java.util.UUID

/** A file to send or receive, named by the side that asks. */
data class FileTransmissionRequest(val name: String, val uuid: UUID)

/** A piece of a file; [eof] (or, in the experimental mode, an empty piece) ends the file, [error] tells why it failed. */
class FileTransmissionChunk(val bytes: ByteArray, val eof: Boolean, val error: String?)

/** One file on its way: the sender fires chunks, the receiver acknowledges them (one by one, or by length). */
class FileTransmissionSession : RdBindableBase() {
  val chunk = Signal<FileTransmissionChunk>()
  val ack = Signal<Unit>()
  val ackLength = OptProperty<Long>()
}

/** The file transfer part of the protocol: a session per request, the transfer settings and the fetch of a remote file. */
class FileTransmissionModel : RdBindableBase() {
  /** A session put here is bound to the model's protocol. */
  val sessions: IMutableViewableMap<FileTransmissionRequest, FileTransmissionSession> =
    object : ViewableMap<FileTransmissionRequest, FileTransmissionSession>() {
      override fun put(key: FileTransmissionRequest, value: FileTransmissionSession): FileTransmissionSession? {
        value.protocol = protocol
        return super.put(key, value)
      }
    }
  val experimentalMode = OptProperty<Boolean>()
  val chunkSizeKB = OptProperty<Int>()
  val packetSizeKB = OptProperty<Int>()
  val ackSizeKB = OptProperty<Int>()
  val fetchFile = RdCall<String, FileTransmissionRequest?>()
}

val com.jetbrains.rd.framework.IProtocol.fileTransmissionModel: FileTransmissionModel
  get() = getOrCreateExtension(FileTransmissionModel::class) { FileTransmissionModel() }
