/*
 * Runs a host starter that hands the real work to another application starter picked from the
 * command line. Each entry point drops the first argument, strips remote-dev arguments, and looks
 * up a delegate by the first remaining argument, falling back to IdeStarter. premain and start run
 * UnattendedStarterUtil setup first, then forward the cleaned list.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.ide.CommandLineProcessor
import com.intellij.ide.findStarter
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.application.asContextElement
import com.jetbrains.rdserver.ports.PortOption
import com.jetbrains.rdserver.ports.PortOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

open class UnattendedHostUniversalStarter : ModernApplicationStarter() {
  /**
   * For args [x, y, z], x is dropped and [y, z] is stripped, so y, if it survives, becomes the
   * delegate lookup key.
   */
  private fun getCleanedArguments(args: List<String>): List<String> =
    UnattendedStarterUtil.stripRemoteDevArguments(args.drop(1)).toList()

  /**
   * Runs on every call, so the IdeStarter fallback is a new instance each time.
   */
  private fun getDelegateStarter(args: List<String>): ApplicationStarter {
    // see if we can delegate to a starter specified by the command line
    args.getOrNull(0)
      ?.let { findStarter(it) }
      ?.let { return it }
    // otherwise default the delegate starter to ide starter
    return IdeStarter()
  }

  open fun getDefaultPort(): PortOption = PortOptions.DEFAULT

  override fun premain(args: List<String>) {
    UnattendedStarterUtil.premain()
    val cleanedArguments = getCleanedArguments(args)
    getDelegateStarter(cleanedArguments).premain(cleanedArguments)
  }

  /**
   * Can be overridden to run some code before `main/start` of the delegate
   * @param args starter arguments (stripped)
   */
  open suspend fun beforeDelegatingInStart(args: List<String>) {
  }

  override suspend fun start(args: List<String>) {
    // Gets the arguments with only the first dropped, before remote-dev arguments are stripped.
    UnattendedStarterUtil.start(getDefaultPort(), args.drop(1))
    val list = getCleanedArguments(args)
    beforeDelegatingInStart(list)
    val delegateStarter = getDelegateStarter(list)
    if (delegateStarter is ModernApplicationStarter) {
      delegateStarter.start(list)
    } else {
      // ANY_MODALITY runs main on the EDT under any modality, NOT_IN_EDT keeps the caller's
      // context, and every other value uses the EDT with no modality element added.
      val ctx: CoroutineContext = when (delegateStarter.requiredModality) {
        ApplicationStarter.ANY_MODALITY -> Dispatchers.EDT + ModalityState.any().asContextElement()
        ApplicationStarter.NOT_IN_EDT -> EmptyCoroutineContext
        else -> Dispatchers.EDT
      }

      withContext(ctx) {
        delegateStarter.main(list)
      }
    }
  }

  override val isHeadless: Boolean
    get() = false

  override fun canProcessExternalCommandLine(): Boolean = true

  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    val cleanedArguments = getCleanedArguments(args)
    // Suspends until the processor's future completes, then returns its result.
    return CommandLineProcessor.processExternalCommandLine(cleanedArguments, currentDirectory).future.await()
  }
}
