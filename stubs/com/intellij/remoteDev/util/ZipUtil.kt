// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.remoteDev.util

import com.intellij.util.io.Compressor
import java.nio.file.Path
import java.util.zip.ZipInputStream
import kotlin.io.path.inputStream

/** Copies every file of the zip archive at [zip] into this archive, under the folder [prefix]. */
fun Compressor.addAllFromZip(zip: Path, prefix: String) {
  ZipInputStream(zip.inputStream().buffered()).use { input ->
    while (true) {
      val entry = input.nextEntry ?: break
      if (!entry.isDirectory) addFile("$prefix/${entry.name}", input.readBytes())
    }
  }
}
