// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ssh.rsync

import java.io.IOException

/** Whether rsync can be used: the "rsync" on PATH, or the one the "rsync.command" system property names. */
object RsyncStatusService {
  val rsyncCommand: String get() = System.getProperty("rsync.command", "rsync")

  /** Null when the rsync command runs, else why it does not. */
  fun validateRsyncCommand(): String? = try {
    val process = ProcessBuilder(rsyncCommand, "--version").redirectErrorStream(true).start()
    process.inputStream.readAllBytes()
    if (process.waitFor() == 0) null else "Rsync command '$rsyncCommand' failed with exit code ${process.exitValue()}"
  }
  catch (e: IOException) {
    "Rsync command '$rsyncCommand' cannot be run: ${e.message}"
  }
}
