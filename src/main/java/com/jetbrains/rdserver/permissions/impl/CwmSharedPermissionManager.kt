package com.jetbrains.rdserver.permissions.impl

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rdserver.permissions.ClientPermissionManager

/** The permissions the clients of a project are granted: each client project session's [ClientPermissionManager]. */
@Service(Service.Level.PROJECT)
class CwmSharedPermissionManager {
  fun getClientPermissionModel(session: ClientProjectSession): ClientPermissionManager = ClientPermissionManager.getInstance(session)

  companion object {
    fun getInstance(project: Project): CwmSharedPermissionManager = project.service()
  }
}

/** The permissions as the usage statistics record them: "full", or "read-only" for a client that changes no files. */
fun ClientPermissionManager.toStatisticsData(): String = if (hasFileWriteAccess()) "full" else "read-only"
