package com.jetbrains.thinclient.reconnect

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeConnectionExtModel
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.thinclient.protocol.ProjectProtocols

/** Tells the host, through the project's protocol, that this client closes a project of the connection. */
class ProjectCloseService {
  fun closeProject(project: Project) {
    val id = project.rdProjectId ?: return
    ProjectProtocols.getProtocol(project).codeWithMeConnectionExtModel.closeProject.fire(id)
  }

  companion object {
    fun instance(): ProjectCloseService = ApplicationManager.getApplication().getService(ProjectCloseService::class.java)
  }
}
