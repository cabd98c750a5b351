package com.jetbrains.rdserver.followMe

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import java.util.Collections
import java.util.WeakHashMap

/**
 * The clients that follow one client in a project, and which of them follow it in full sync.
 */
class ClientFollowMeManager(private val session: ClientProjectSession) {
  private val manager: FollowMeManager get() = FollowMeManager.getInstance(session.project)

  /** The ids of the clients that follow this one. */
  val followers: List<ClientId>
    get() = manager.getFollowers(session.clientId)

  /** The sessions in this project of the clients that follow this one. */
  val followerSessions: List<ClientProjectSession>
    get() = followers.mapNotNull { ClientSessionsManager.getProjectSession(session.project, it) }

  fun isFullSyncWith(clientId: ClientId): Boolean = manager.isFullSyncBetween(clientId, session.clientId)

  fun isFullSyncWith(follower: ClientProjectSession): Boolean = isFullSyncWith(follower.clientId)

  companion object {
    private val managers = Collections.synchronizedMap(WeakHashMap<ClientProjectSession, ClientFollowMeManager>())

    fun getInstance(session: ClientProjectSession): ClientFollowMeManager =
      managers.getOrPut(session) { ClientFollowMeManager(session) }
  }
}
