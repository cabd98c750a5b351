// Stand-in of the host's frontend client API (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.rdclient.client

import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.jetbrains.rd.framework.IProtocol

/** A frontend's session with its backend, over the protocol its connection opened; disposed once no longer open. */
class FrontendAppSession(val protocol: IProtocol) : ClientAppSession {
  val isDisposed: Boolean get() = ClientSessionsManager.getAppSession() !== this
}

/** The frontend's session with its backend, while one is open. */
fun getFrontendSessionOrNull(application: Application): FrontendAppSession? = ClientSessionsManager.getAppSession() as? FrontendAppSession

fun ClientAppSession.getProtocol(): IProtocol = (this as FrontendAppSession).protocol

/** A frontend's session in one open project; its protocol model is the project's protocol with its backend. */
class FrontendProjectSession(val project: Project)

fun Project.getFrontendProjectSession(): FrontendProjectSession = FrontendProjectSession(this)

fun FrontendProjectSession.getProtocolModel(): IProtocol = com.jetbrains.thinclient.protocol.ProjectProtocols.getProtocol(project)
