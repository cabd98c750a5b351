package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.impl.ToolWindowManagerImpl
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

/**
 * The backend's tool window manager: beside the host's tool windows, each client has its own [BackendToolWindow]s,
 * whose state (hidden, shown, active) is the client's model; the calls act on the tool windows of the current client.
 */
class BackendServerToolWindowManager : ToolWindowManagerImpl() {
  private class ClientToolWindow(val toolWindow: BackendToolWindow, val model: BeToolWindow)

  private val clientToolWindows = ConcurrentHashMap<ClientId, MutableMap<String, ClientToolWindow>>()

  /** Registers the tool window [model] that the client of [session] shows under [id], filled by the factory registered for [id]. */
  fun registerToolWindow(id: String, session: ClientProjectSession, model: BeToolWindow, lifetime: Lifetime): BackendToolWindow {
    val toolWindows = clientToolWindows.getOrPut(session.clientId) { ConcurrentHashMap() }
    val entry = toolWindows.getOrPut(id) { ClientToolWindow(BackendToolWindow(id, session, model, findToolWindowFactory(id), lifetime), model) }
    entry.toolWindow.init()
    return entry.toolWindow
  }

  private fun current(id: String): ClientToolWindow? = clientToolWindows[ClientId.current]?.get(id)

  /** The host's own tool window of this id. */
  fun getHostToolWindow(id: String): ToolWindow? = getToolWindow(id)

  fun isActiveToolWindow(id: String): Boolean = current(id)?.model?.state?.valueOrNull == BeToolWindowState.Active

  fun showToolWindow(id: String) {
    val entry = current(id) ?: return
    if (entry.model.state.valueOrNull != BeToolWindowState.Active) entry.model.state.set(BeToolWindowState.Visible)
  }

  fun hideToolWindow(id: String, hideSide: Boolean) {
    current(id)?.model?.state?.set(BeToolWindowState.Hidden)
  }

  override fun activateToolWindow(id: String, runnable: Runnable?, autoFocusContents: Boolean) {
    val entry = current(id)
    if (entry == null) {
      super.activateToolWindow(id, runnable, autoFocusContents)
      return
    }
    entry.model.state.set(BeToolWindowState.Active)
    runnable?.run()
  }

  /** Forgets the current client's tool window of this id and disposes it. */
  fun unregisterToolWindow(id: String) {
    val entry = clientToolWindows[ClientId.current]?.remove(id) ?: return
    Disposer.dispose(entry.toolWindow.disposable)
  }
}
