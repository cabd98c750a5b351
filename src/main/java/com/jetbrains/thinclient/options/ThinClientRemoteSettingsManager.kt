package com.jetbrains.thinclient.options

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.RemoteSettingsSessionKey
import com.jetbrains.codeWithMe.model.remoteSettingsModel
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.thinclient.getFrontendAppSessionOrNull
import javax.swing.JComponent

/**
 * The client's side of the backend's settings, one a client session: the backend's settings session of a project
 * (or of the application's pages, for no project), the pages made from it, and the cache of their components.
 */
internal class ThinClientRemoteSettingsManager(private val session: ClientAppSession) : Disposable {
  private val configurables = HashMap<RemoteSettingsSession, List<ThinClientRemoteConfigurable>>()
  private val directTransferComponentsCaches = HashMap<Project?, DirectTransferComponentsCache>()

  private fun remoteSession(project: Project?): RemoteSettingsSession? =
    session.protocol.remoteSettingsModel.remoteSettingsSessions[RemoteSettingsSessionKey(project?.rdProjectId)]

  /** Whether the backend has a settings session for the project that it does not plan to replace. */
  fun isRemoteSessionReadyForUse(project: Project?): Boolean {
    val remoteSession = remoteSession(project) ?: return false
    return !remoteSession.plannedToDispose.value
  }

  /** Tells the backend that the client is done with the project's session, so that the backend can make a new one. */
  fun forceCloseCurrentRemoteSession(project: Project?) {
    val remoteSession = remoteSession(project) ?: return
    configurables.remove(remoteSession)
    remoteSession.canBeDisposed.set(true)
  }

  /** The pages of the project's current session, made once a session. */
  fun getRemoteConfigurables(project: Project?): List<ThinClientRemoteConfigurable> {
    val remoteSession = remoteSession(project) ?: return emptyList()
    return configurables.getOrPut(remoteSession) {
      remoteSession.configurablesInfos.map { ThinClientRemoteConfigurable(remoteSession, session, it) }
    }
  }

  fun getDirectTransferComponentsCache(project: Project?): DirectTransferComponentsCache =
    directTransferComponentsCaches.getOrPut(project) { DirectTransferComponentsCache() }

  override fun dispose() {
    configurables.clear()
  }

  companion object {
    fun getInstance(session: ClientAppSession): ThinClientRemoteSettingsManager =
      session.getService(ThinClientRemoteSettingsManager::class.java)

    /** The manager of the session with the backend that the project's settings come from. */
    fun getInstance(project: Project): ThinClientRemoteSettingsManager =
      getInstance(getFrontendAppSessionOrNull() ?: throw IllegalStateException("The client is not connected"))
  }
}

/**
 * The components of the backend's pages that the client shows, newest first. Only the newest [capacity] are kept: one
 * pushed out is handed to its handler, which drops it when its page no longer shows it.
 */
internal class DirectTransferComponentsCache(private val capacity: Int = 5) {
  private val entries = ArrayDeque<Pair<JComponent, () -> Unit>>()

  fun putAsFirst(component: JComponent, onEvicted: () -> Unit) {
    remove(component)
    entries.addFirst(component to onEvicted)
    while (entries.size > capacity) {
      entries.removeLast().second()
    }
  }

  fun remove(component: JComponent) {
    entries.removeAll { it.first === component }
  }

  operator fun contains(component: JComponent): Boolean = entries.any { it.first === component }
}
