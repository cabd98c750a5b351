// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package org.jetbrains.io

import io.netty.buffer.ByteBuf
import java.nio.charset.StandardCharsets

/** Writes the number in decimal ASCII digits. */
fun writeIntAsAscii(value: Int, buffer: ByteBuf) {
  buffer.writeCharSequence(value.toString(), StandardCharsets.US_ASCII)
}
