/*
 * Inflates zlib-compressed bytes into a buffer allocated beforehand and fails unless exactly the
 * buffer's size comes out.
 */
package com.jetbrains.rd.platform.codeWithMe.blockmap.misc

import java.util.zip.Inflater

/** Inflates [input] into [output], which is sized to the uncompressed length. */
fun decompress(input: ByteArray, output: ByteArray) {
  val inflater = Inflater()
  try {
    inflater.setInput(input)
    var length = 0
    while (length < output.size && !inflater.finished()) {
      val read = inflater.inflate(output, length, output.size - length)
      // Stops when the inflater stalls for more input or a dictionary, so truncated data ends the
      // loop instead of spinning.
      if (read == 0 && (inflater.needsInput() || inflater.needsDictionary())) break
      length += read
    }
    if (length != output.size) throw RuntimeException("Decompressed $length bytes, expected ${output.size}")
  }
  finally {
    inflater.end()
  }
}
