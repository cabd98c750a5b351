/*
 * Holds the forwarded ports of one client session and is obtained from that session's services.
 * The list is copy-on-write, so readers iterate a snapshot while other threads add or remove
 * ports.
 */
package com.jetbrains.rd.platform.codeWithMe.portForwarding

import com.intellij.openapi.client.ClientAppSession
import java.util.concurrent.CopyOnWriteArrayList

/** The ports forwarded for one client session. */
class PerClientPortForwardingManager(@Suppress("unused") private val session: ClientAppSession) {
  val ports: MutableList<ForwardedPort> = CopyOnWriteArrayList()

  companion object {
    fun getInstance(session: ClientAppSession): PerClientPortForwardingManager =
      session.getService(PerClientPortForwardingManager::class.java)
  }
}
