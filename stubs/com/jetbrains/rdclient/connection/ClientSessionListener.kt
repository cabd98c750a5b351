// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.rdclient.connection

import com.intellij.openapi.client.ClientAppSession
import com.intellij.util.messages.Topic
import com.jetbrains.rd.util.lifetime.Lifetime

/** Told when the client's session with a backend has started; [lifetime] ends with the session. */
interface ClientSessionListener {
  fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {}

  companion object {
    @JvmField
    val TOPIC: Topic<ClientSessionListener> = Topic.create("ClientSessionListener", ClientSessionListener::class.java)
  }
}
