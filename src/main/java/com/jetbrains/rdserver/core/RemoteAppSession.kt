package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.framework.IProtocol

/**
 * The application-level session of a remote client, bound to the protocol of its connection.
 */
class RemoteAppSession(val protocol: IProtocol) : ClientAppSession
