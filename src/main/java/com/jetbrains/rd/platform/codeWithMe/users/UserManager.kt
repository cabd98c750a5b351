package com.jetbrains.rd.platform.codeWithMe.users

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableSet

/** The users of a shared project session: whether the session is on, and the clients that follow this user. */
@Service(Service.Level.PROJECT)
class UserManager {
  val sessionEnabled: Property<Boolean> = Property(false)
  val followers: ViewableSet<ClientId> = ViewableSet()

  companion object {
    @JvmStatic
    fun getInstance(project: Project): UserManager = project.service()
  }
}
