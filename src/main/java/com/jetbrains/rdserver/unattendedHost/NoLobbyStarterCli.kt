package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import org.apache.commons.cli.HelpFormatter
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options
import java.io.PrintWriter
import java.io.StringWriter
import java.net.InetAddress

/** A command-line value, with the note on how it was found where it was not given. */
data class OptionWithError(val value: String, val error: String? = null)

/**
 * The options of the starter that serves clients without a lobby: the common remote-development options, the port
 * clients come on (`-p`) and the address it listens on (`-l`).
 */
fun buildNoLobbyStarterCliOptions(): Options = UnattendedStarterUtil.buildCommonRemoteModeCliOptions().apply {
  addOption(Option.builder("p").hasArg().argName("port").desc("port clients connect to").build())
  addOption(Option.builder("l").hasArg().argName("address").desc("address to listen on").build())
}

/** Prints [message] and the usage of [options], and answers the command as failed. */
fun printHelpAndExitWithError(message: String, options: Options): CliResult {
  val usage = StringWriter()
  PrintWriter(usage).use { HelpFormatter().printOptions(it, 100, options, 2, 4) }
  println(message)
  println(usage)
  return CliResult(1, message)
}

/** The name by which SSH clients reach this machine. */
fun getSshHostAddress(): String {
  val host = InetAddress.getLocalHost()
  return host.canonicalHostName.takeIf { it.isNotBlank() } ?: throw IllegalStateException("this machine has no host name")
}

/** The user the IDE runs as, for SSH links. */
fun getUserName(): String = System.getProperty("user.name")?.takeIf { it.isNotBlank() }
                             ?: throw IllegalStateException("the user name is not known")

/** Prints the links clients join with, then the notes on the values that were guessed. */
fun prettyPrintLinks(tcpLink: String, httpLink: String?, gatewayLink: String?, errors: List<String>) {
  println("Join link: $tcpLink")
  httpLink?.let { println("Web link: $it") }
  gatewayLink?.let { println("Client link: $it") }
  errors.forEach { println("Note: $it") }
}
