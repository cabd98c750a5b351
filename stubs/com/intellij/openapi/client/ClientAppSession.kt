// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import host.PluginRegistry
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

  /**
   * The session's own instance of a client-level service, created on first request from the session: the
   * implementation the descriptor registers for the session's kind of client, else the class itself.
   */
  fun <T : Any> getService(serviceClass: Class<T>): T = serviceClass.cast(
    services.getOrPut(this) { Collections.synchronizedMap(HashMap()) }.getOrPut(serviceClass) {
      (registeredImplementation(PluginRegistry.getInstance().clientApplicationServices, serviceClass, this) ?: serviceClass)
        .declaredConstructors.first { it.parameterCount == 1 && it.parameterTypes[0].isInstance(this) }
        .also { it.isAccessible = true }.newInstance(this)
    })

  companion object {
    private val services: MutableMap<ClientAppSession, MutableMap<Class<*>, Any>> = Collections.synchronizedMap(WeakHashMap())

    private fun fits(entry: PluginRegistry.Entry, session: ClientAppSession): Boolean = when (entry.get("client")) {
      "guest" -> session.isGuest
      "controller" -> session.isController
      "owner" -> session.isOwner
      "local" -> session.isLocal
      "remote" -> session.isRemote
      else -> true
    }

    /** The implementation that [entries] (client-level services of the descriptor) register for the session's kind of client. */
    fun registeredImplementation(entries: Map<String, PluginRegistry.Entry>, serviceClass: Class<*>, session: ClientAppSession): Class<*>? {
      val entry = entries[serviceClass.name] ?: return null
      return if (fits(entry, session)) Class.forName(entry.get("serviceImplementation"), true, serviceClass.classLoader) else null
    }

    /** Creates the services of [entries] marked preload="true" for the session's kind of client, as the host does when a session opens; prints the ones that fail. */
    fun preload(entries: Map<String, PluginRegistry.Entry>, session: ClientAppSession, create: (Class<*>) -> Any) {
      for ((name, entry) in entries) {
        if (entry.get("preload") != "true" || !fits(entry, session)) continue
        try {
          create(Class.forName(name, true, ClientAppSession::class.java.classLoader))
        }
        catch (t: Throwable) {
          println("[error] service $name: $t")
        }
      }
    }
  }
}
