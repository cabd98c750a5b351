package com.jetbrains.rdserver.core

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.framework.IProtocol

/**
 * The application-level session of a remote client, bound to the protocol of its connection: the controller of
 * the IDE, or a guest joined to it.
 */
class RemoteAppSession(
  val protocol: IProtocol,
  override val clientId: ClientId = ClientId(protocol.name),
  override val isGuest: Boolean = false,
) : ClientAppSession {
  override val isRemote: Boolean get() = true
}

/** The protocol of the session's connection; the session must be a remote one. */
val ClientAppSession.protocol: IProtocol
  get() = (this as RemoteAppSession).protocol
