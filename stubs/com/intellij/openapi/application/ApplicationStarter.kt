// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.application

import com.intellij.ide.CliResult
import kotlinx.coroutines.runBlocking

/** What the host runs when it is started with a command (an `appStarter` of the descriptor). */
interface ApplicationStarter {
  /** On which thread [main] runs: one of the constants below. */
  val requiredModality: Int
    get() = NOT_IN_EDT

  val isHeadless: Boolean
    get() = true

  /** Runs before the application is loaded. */
  fun premain(args: List<String>) {
  }

  fun main(args: List<String>)

  fun canProcessExternalCommandLine(): Boolean = false

  /** Handles the command line of a second start while this one runs. */
  suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult =
    CliResult(1, "${javaClass.name} takes no command line while running")

  companion object {
    const val NON_MODAL: Int = 1
    const val ANY_MODALITY: Int = 2
    const val NOT_IN_EDT: Int = 3
  }
}

/** A starter whose work is a coroutine. */
abstract class ModernApplicationStarter : ApplicationStarter {
  abstract suspend fun start(args: List<String>)

  final override fun main(args: List<String>) {
    runBlocking { start(args) }
  }
}
