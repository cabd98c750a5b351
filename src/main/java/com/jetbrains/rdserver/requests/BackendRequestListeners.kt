package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.util.messages.Topic
import com.jetbrains.rd.util.lifetime.Lifetime

/** Told before and after the backend runs a client's operation (one request or a batch). */
interface BackendClientOperationListener {
  fun beforeClientOperation(session: ClientAppSession, operationName: String) {}

  fun afterClientOperation(session: ClientAppSession, operationName: String) {}

  companion object {
    @JvmField
    val TOPIC: Topic<BackendClientOperationListener> =
      Topic.create("BackendClientOperationListener", BackendClientOperationListener::class.java)
  }
}

/** Told when the backend runs a batch of the client's requests, with the batch's lifetime. */
fun interface BackendRequestsListener {
  fun requestExecuted(session: ClientAppSession, lifetime: Lifetime)

  companion object {
    @JvmField
    val TOPIC: Topic<BackendRequestsListener> = Topic.create("BackendRequestsListener", BackendRequestsListener::class.java)
  }
}
