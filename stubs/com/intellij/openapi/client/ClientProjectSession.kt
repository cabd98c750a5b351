// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.project.Project
import host.PluginRegistry
import java.util.Collections
import java.util.WeakHashMap

/** The session of one client in one open project. */
interface ClientProjectSession {
  val project: Project
  val appSession: ClientAppSession
  val clientId: ClientId get() = appSession.clientId
  val isController: Boolean get() = appSession.isController

  /**
   * The session's own instance of a client-level project service, created on first request from the session: the
   * implementation the descriptor registers for the session's kind of client, else the class itself.
   */
  fun <T : Any> getService(serviceClass: Class<T>): T = serviceClass.cast(
    services.getOrPut(this) { Collections.synchronizedMap(HashMap()) }.getOrPut(serviceClass) {
      (ClientAppSession.registeredImplementation(PluginRegistry.getInstance().clientProjectServices, serviceClass, appSession) ?: serviceClass).declaredConstructors
        .first { it.parameterCount == 1 && it.parameterTypes[0].isInstance(this) }
        .also { it.isAccessible = true }.newInstance(this)
    })

  companion object {
    private val services: MutableMap<ClientProjectSession, MutableMap<Class<*>, Any>> = Collections.synchronizedMap(WeakHashMap())
  }
}
