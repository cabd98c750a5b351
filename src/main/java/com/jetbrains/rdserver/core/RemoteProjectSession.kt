package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.ProjectModel
import com.jetbrains.rd.ide.model.projectModel

/**
 * The session of a remote client in one open project.
 */
class RemoteProjectSession(override val project: Project, override val appSession: RemoteAppSession) : ClientProjectSession

/** The model of the session's project on its client's connection. */
val ClientProjectSession.protocolModel: ProjectModel
  get() = (appSession as RemoteAppSession).protocol.projectModel
