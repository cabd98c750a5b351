/*
 * Ties an action timestamp to one project id, which is wrapped in a ProjectTimestampModel for the
 * base class; the project is looked up through the current client session whenever it is
 * requested.
 */
package com.jetbrains.rdserver.actions.timestamps

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.rd.ide.model.ProjectTimestampModel
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.platform.client.getProjectSession
import com.jetbrains.rdserver.actions.ActionTimestamp
import com.jetbrains.rdserver.actions.ActionTimestampKey

/**
 * Action timestamp bound to a [project id][projectId]; its data is the matching
 * project of the current client session.
 */
class ProjectTimestamp(val projectId: RdProjectId) : ActionTimestamp<ProjectTimestampModel>(
  NAME,
  ProjectTimestampModel(projectId),
) {
  companion object {
    /**
     * The key takes the name of CommonDataKeys.PROJECT.
     */
    val NAME = ActionTimestampKey<ProjectTimestamp, ProjectTimestampModel>(CommonDataKeys.PROJECT.name)
  }

  /**
   * Looked up on every call, never cached; null when the current session has no project session
   * for projectId.
   */
  override fun getData(): Project? =
    ClientSessionsUtil.getCurrentSession(application).getProjectSession(projectId)?.project
}
