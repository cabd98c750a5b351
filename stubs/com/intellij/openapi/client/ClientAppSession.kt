// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId

/** The application-level session of one client connected to the IDE. */
interface ClientAppSession {
  /** The id of the client; the IDE's own, local client unless a remote session says otherwise. */
  val clientId: ClientId get() = ClientId.localId

  /** Whether the client is a remote one (the controller or a guest). */
  val isRemote: Boolean get() = false

  /** Whether the client is a guest joined to someone else's IDE. */
  val isGuest: Boolean get() = false
}
