package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project

/**
 * The session of a remote client in one open project.
 */
class RemoteProjectSession(override val project: Project, override val appSession: RemoteAppSession) : ClientProjectSession
