package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.BackgroundTask.BackgroundTaskModel
import com.jetbrains.ide.model.backgroundTasks
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.ProjectModel
import com.jetbrains.rd.ide.model.projectModel
import com.jetbrains.rd.util.reactive.ViewableMap

/**
 * The session of a remote client in one open project.
 */
class RemoteProjectSession(override val project: Project, override val appSession: RemoteAppSession) : ClientProjectSession {
  val protocol: IProtocol get() = appSession.protocol

  /** The background tasks the client shows for the project, by id. */
  val backgroundTasks: ViewableMap<Int, BackgroundTaskModel> get() = protocolModel.backgroundTasks
}

/** The model of the session's project on its client's connection. */
val ClientProjectSession.protocolModel: ProjectModel
  get() = (appSession as RemoteAppSession).protocol.projectModel
