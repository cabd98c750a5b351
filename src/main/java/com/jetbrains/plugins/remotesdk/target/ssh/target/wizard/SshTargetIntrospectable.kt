package com.jetbrains.plugins.remotesdk.target.ssh.target.wizard

import com.intellij.execution.target.LanguageRuntimeType
import com.intellij.ssh.ConnectionBuilder
import com.jetbrains.plugins.remotesdk.RemoteSdkBundle.message
import java.util.concurrent.CompletableFuture

/** The SSH server as the place introspection scripts run: each over its own connection, shown on the text provider. */
class SshTargetIntrospectable(private val connectionBuilder: ConnectionBuilder,
                              private val textProvider: TextProvider) : LanguageRuntimeType.Introspectable {
  /** Where introspection shows what it does. */
  interface TextProvider {
    fun printlnText(text: String)
    fun printlnSystemText(text: String)
    fun printlnError(text: String)
  }

  /** The script's output, trimmed; fails when it exits with another code than 0. */
  override fun promiseExecuteScript(script: String): CompletableFuture<String> = CompletableFuture.supplyAsync {
    textProvider.printlnSystemText(message("sst.target.introspection.step.message.running.0", script))
    val (exitCode, output) = connectionBuilder.execute(script)
    if (exitCode != 0) {
      textProvider.printlnError(output)
      throw IllegalStateException(message("sst.target.introspection.step.message.script.failed.0.1", script, exitCode))
    }
    output.trim()
  }
}
