// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package org.jetbrains.jsonProtocol

import io.netty.buffer.ByteBuf

/** A protocol request: its method name and the bytes that go on the wire once it is finalized. */
interface Request<RESULT> {
  val methodName: String
  val buffer: ByteBuf
  fun finalize(id: Int)
}
