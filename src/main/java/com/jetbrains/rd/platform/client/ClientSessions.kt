package com.jetbrains.rd.platform.client

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.ex.ProjectManagerEx
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.platform.rdProjectId

/** This client's session in the open project both sides know by [projectId], or null when it has none there. */
fun ClientAppSession.getProjectSession(projectId: RdProjectId): ClientProjectSession? {
  val project = ProjectManagerEx.getOpenProjects().firstOrNull { it.rdProjectId == projectId } ?: return null
  return ClientSessionsManager.getProjectSession(project, clientId)
}
