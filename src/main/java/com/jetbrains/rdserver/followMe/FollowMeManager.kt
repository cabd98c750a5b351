package com.jetbrains.rdserver.followMe

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.users.UserManager
import java.util.concurrent.ConcurrentHashMap

/**
 * Who follows whom in a project: each follower follows one client (a remote one or the host's local one), in full
 * sync or not. The followers of the host's user are handed on to the project's [UserManager].
 */
@Service(Service.Level.PROJECT)
class FollowMeManager(private val project: Project) {
  private class Following(val whom: ClientId, val fullSync: Boolean)

  private val following = ConcurrentHashMap<ClientId, Following>()

  /** [who] follows [whom] from now on, in full sync if [fullSync]. */
  fun registerFollower(who: ClientId, whom: ClientId, fullSync: Boolean) {
    following[who] = Following(whom, fullSync)
    val hostFollowers = UserManager.getInstance(project).followers
    if (whom == ClientId.localId) hostFollowers.add(who) else hostFollowers.remove(who)
  }

  fun unregisterFollower(who: ClientId) {
    if (following.remove(who)?.whom == ClientId.localId) UserManager.getInstance(project).followers.remove(who)
  }

  fun isFollowing(who: ClientId, whom: ClientId): Boolean = following[who]?.whom == whom

  fun isFullSyncBetween(who: ClientId, whom: ClientId): Boolean = following[who]?.let { it.whom == whom && it.fullSync } == true

  fun isHostFollowingClient(clientId: ClientId): Boolean = isFollowing(ClientId.localId, clientId)

  /** The session's user of [clientId]; fails for a client that is no user of the session. */
  fun getUser(clientId: ClientId): RdUserModel =
    UserManager.getInstance(project).users.first { it.userId.clientIdValue == clientId.value }

  /** The clients that follow [whom]. */
  fun getFollowers(whom: ClientId): List<ClientId> = following.filterValues { it.whom == whom }.keys.toList()

  companion object {
    fun getInstance(project: Project): FollowMeManager = project.service()
  }
}
