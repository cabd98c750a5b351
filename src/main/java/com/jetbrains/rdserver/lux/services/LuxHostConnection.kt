package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.lux.adapter.LuxGraphicsAdapter

// The Lux connection of a client session: the backend windows that the client draws are bound to it.
// The controller's connection is the one the Lux host service binds its windows to.
class LuxHostConnection(val session: ClientAppSession, val lifetime: Lifetime) {
  val isControllerConnection: Boolean
    get() = session.isController

  init {
    if (isControllerConnection) {
      lifetime.bracketIfAlive({ controllerInstance = this }, { if (controllerInstance === this) controllerInstance = null })
    }
    LuxHostService.instance.attachConnection(this)
  }

  // the drawing of [adapter]'s window goes to the client through [model] while [lifetime] lasts
  fun bindAdapter(lifetime: Lifetime, adapter: LuxComponentAdapter, model: LxPanel): LuxGraphicsAdapter =
    LuxGraphicsAdapter(lifetime, this, adapter, model)

  override fun toString(): String = "LuxHostConnection(${session.clientId})"

  companion object {
    @Volatile
    private var controllerInstance: LuxHostConnection? = null

    fun getControllerInstance(): LuxHostConnection? = controllerInstance
  }
}
