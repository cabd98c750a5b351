@file:JvmName("RemoteSessionsKt")

package com.jetbrains.rdserver.core

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project

/**
 * Current remote session; fails if the current app session is not a remote one.
 */
public fun getRemoteSession(): RemoteAppSession = getRemoteSessionOrNull()!!

/**
 * Current app session if it is a remote one, otherwise `null`.
 */
public fun getRemoteSessionOrNull(): RemoteAppSession? {
  val session = ClientSessionsManager.getAppSession()
  if (session !is RemoteAppSession) {
    return null
  }
  return session as RemoteAppSession
}

/**
 * Current remote project session.
 */
public fun Project.getRemoteSessionOrNull(): RemoteProjectSession? {
  return ClientSessionsManager.getProjectSession(this) as RemoteProjectSession?
}

/**
 * Executes action for every remote project client under its client id; failures are logged.
 * [includeController] should be `false` if action should be called on guests only.
 */
public fun Project.forEachRemoteClient(includeController: Boolean, action: (RemoteProjectSession) -> Unit) {
  ClientSessionsManager.getProjectSessions(this, if (includeController) ClientKind.REMOTE else ClientKind.GUEST).forEach { session ->
    ClientId.withClientId(session.clientId) {
      runCatching { action(session as RemoteProjectSession) }.getOrLogException(logger<ClientSessionsManager>())
    }
  }
}

/**
 * Executes action for every remote app client under its client id; failures are logged.
 * [includeController] should be `false` if action should be called on guests only.
 */
public fun forEachRemoteClient(includeController: Boolean, action: (RemoteAppSession) -> Unit) {
  ClientSessionsManager.getAppSessions(if (includeController) ClientKind.REMOTE else ClientKind.GUEST).forEach { session ->
    ClientId.withClientId(session.clientId) {
      runCatching { action(session as RemoteAppSession) }.getOrLogException(logger<ClientSessionsManager>())
    }
  }
}
