package com.jetbrains.rdserver.diagnostics

import com.intellij.diagnostic.VMOptions
import java.nio.file.Files
import java.nio.file.Path

/**
 * Chooses and edits the *.vmoptions files of the backend host.
 */
internal object BackendOptionsManipulator {
  /**
   * The options bundled with the backend are edited when the host may write them.
   */
  fun shouldEditBundledVmOptions(): Boolean =
    VMOptions.getPlatformOptionsFile()?.let { Files.isWritable(it) } == true

  /**
   * Sets the backend's maximum heap, in megabytes, in the bundled options file when it is edited,
   * else in the user's options file.
   */
  fun setXmxValue(value: Int) {
    val file: Path = if (shouldEditBundledVmOptions()) VMOptions.getPlatformOptionsFile()!!
    else VMOptions.getUserOptionsFile()
    val lines = if (Files.exists(file)) Files.readAllLines(file).filterNot { it.startsWith("-Xmx") } else emptyList()
    Files.write(file, lines + "-Xmx${value}m")
  }
}
