package com.jetbrains.rd.platform.util

import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel
import java.nio.channels.WritableByteChannel

/** Reads until the buffer is full; false when the channel reached its end first. */
fun ReadableByteChannel.readAll(buffer: ByteBuffer): Boolean {
  while (buffer.hasRemaining()) {
    if (read(buffer) < 0) return false
  }
  return true
}

/** Writes the whole buffer; false when the channel is closed. */
fun WritableByteChannel.writeAll(buffer: ByteBuffer): Boolean {
  while (buffer.hasRemaining()) {
    if (!isOpen) return false
    write(buffer)
  }
  return true
}
