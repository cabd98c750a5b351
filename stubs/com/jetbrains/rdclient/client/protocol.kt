// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.rdclient.client

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.framework.IProtocol

/** The protocol of a frontend's session with its backend. */
val ClientAppSession.protocol: IProtocol
  get() = (this as FrontendAppSession).protocol
