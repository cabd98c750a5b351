/*
 * A project-level service that leads callers to the connection manager of the project's session.
 */
package com.jetbrains.rdserver.connection

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rdserver.session.ProjectSessionRegistry

/** The connections of the clients of a project's session. */
@Service(Service.Level.PROJECT)
class ConnectionService(private val project: Project) {
  /**
   * Asks the project's session registry on every call, so this service keeps no manager of its
   * own.
   */
  fun getConnectionManager(): ConnectionManager = ProjectSessionRegistry.getInstance(project).connectionManager

  companion object {
    fun getInstance(project: Project): ConnectionService = project.service()
  }
}
