// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import java.util.Collections
import java.util.WeakHashMap

/** The application-level session of one client connected to the IDE. */
interface ClientAppSession {
  /** The id of the client; the IDE's own, local client unless a remote session says otherwise. */
  val clientId: ClientId get() = ClientId.localId

  /** Whether the client is a remote one (the controller or a guest). */
  val isRemote: Boolean get() = false

  /** Whether the client is the IDE's own, local one. */
  val isLocal: Boolean get() = !isRemote

  /** Whether the client is a guest joined to someone else's IDE. */
  val isGuest: Boolean get() = false

  /** Whether the client is the controller: the remote client that owns the IDE, not a guest. */
  val isController: Boolean get() = isRemote && !isGuest

  /** The client's name as its user sees it. */
  val name: String get() = clientId.value

  /** Whether the client owns the IDE: its own local client or the controller, not a guest. */
  val isOwner: Boolean get() = !isGuest

  /** The client's sessions in the open projects. */
  val projectSessions: List<ClientProjectSession> get() = ClientSessionsManager.getProjectSessions(this)

  /** The session's own instance of a client-level service, created on first request from the session. */
  fun <T : Any> getService(serviceClass: Class<T>): T = serviceClass.cast(
    services.getOrPut(this) { Collections.synchronizedMap(HashMap()) }.getOrPut(serviceClass) {
      serviceClass.declaredConstructors.first { it.parameterCount == 1 && it.parameterTypes[0].isInstance(this) }
        .also { it.isAccessible = true }.newInstance(this)
    })

  companion object {
    private val services: MutableMap<ClientAppSession, MutableMap<Class<*>, Any>> = Collections.synchronizedMap(WeakHashMap())
  }
}
