package com.jetbrains.rd.platform.codeWithMe.users

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableSet

/**
 * The users of a shared project session: whether the session is on, the other users, the clients that follow this user,
 * and the user this user follows (the lead), in full sync or not.
 */
@Service(Service.Level.PROJECT)
class UserManager {
  val sessionEnabled: Property<Boolean> = Property(false)
  val users: ViewableSet<RdUserModel> = ViewableSet()
  val followers: ViewableSet<ClientId> = ViewableSet()
  val lead: Property<RdUserModel?> = Property(null)
  val fullSync: Property<Boolean> = Property(false)

  fun isFullSyncWith(user: RdUserModel): Boolean = fullSync.value && lead.value == user

  companion object {
    @JvmStatic
    fun getInstance(project: Project): UserManager = project.service()
  }
}
