package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager

/** The session of the controller: the remote client that owns this unattended host. */
val Application.controllerSession: ClientAppSession
  get() = ClientSessionsManager.getAppSessions(ClientKind.REMOTE).first { it.isController }

/** The controller's session, or null while no controller is connected. */
fun Application.getControllerSessionOrNull(): ClientAppSession? =
  ClientSessionsManager.getAppSessions(ClientKind.REMOTE).firstOrNull { it.isController }
