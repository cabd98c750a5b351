// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide

import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.project.Project
import host.PluginRegistry
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import java.nio.file.Path

/** The project a command line opened, and the answer to the command. */
class CommandLineProcessorResult(val project: Project?, val future: Deferred<CliResult>)

/** Handles the command line of a second start of the host: opens the folder its first argument names. */
object CommandLineProcessor {
  fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CommandLineProcessorResult {
    val folder = args.firstOrNull() ?: return CommandLineProcessorResult(null, CompletableDeferred(CliResult.OK))
    val path = currentDirectory?.let { Path.of(it).resolve(folder) } ?: Path.of(folder)
    val project = host.Launcher.openProject(path)
    return CommandLineProcessorResult(project, CompletableDeferred(CliResult.OK))
  }
}

/** The starter registered in the descriptor (`appStarter`) under the command name [key], if any. */
fun findStarter(key: String): ApplicationStarter? =
  PluginRegistry.getInstance().extensionEntries["com.intellij.appStarter"].orEmpty()
    .firstOrNull { it.get("id") == key }
    ?.let { PluginRegistry.instantiate(it.get("implementation"), null) as ApplicationStarter }
