package com.jetbrains.rd.platform.codeWithMe.portForwarding

import javax.swing.Icon

/**
 * How a port is forwarded between the backend and its clients.
 */
enum class PortConfiguration {
  /** A backend port forwarded to every client. */
  GLOBAL_FORWARDED,

  /** A backend port forwarded to one client. */
  PER_CLIENT_DIRECT,

  /** A client port forwarded back to the backend. */
  PER_CLIENT_REVERSED,

  /** A backend port exposed through a URL. */
  EXPOSED,
}

/** The side a forwarded port is listened on: the backend's port goes to the client, or the client's to the backend. */
enum class PortDirectionType {
  DIRECT,
  REVERSED,
}

/**
 * One forwarded port: [targetPortNumber] is the port the forwarding leads to, [counterpartPortNumber] the port
 * listened on at the other side.
 */
class ForwardedPort(
  val configuration: PortConfiguration,
  val targetPortNumber: Int,
  val counterpartPortNumber: Int,
  val presentation: PortPresentation = PortPresentation(),
)

/** How a forwarded port is shown to the user; null where the default is shown. */
class PortPresentation(val name: String? = null, val description: String? = null, val icon: Icon? = null, val tooltip: String? = null)

fun PortConfiguration.isGlobalForwardedPort(): Boolean = this == PortConfiguration.GLOBAL_FORWARDED

fun PortConfiguration.isPerClientDirectForwardedPort(): Boolean = this == PortConfiguration.PER_CLIENT_DIRECT

fun PortConfiguration.isPerClientReversedForwardedPort(): Boolean = this == PortConfiguration.PER_CLIENT_REVERSED

fun PortConfiguration.isExposedPort(): Boolean = this == PortConfiguration.EXPOSED

/** Whether the port is forwarded rather than exposed. */
val PortConfiguration.isForwardedPort: Boolean get() = !isExposedPort()
