// Stand-in of the host's frontend client API (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.rdclient.actions.cwm

import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.impl.PresentationFactory
import com.intellij.openapi.client.ClientAppSession

/**
 * A session's host of the backend's action updates. The backend's updater cannot be had here, so no request is ever
 * pending and a group is expanded as this side has it.
 */
class FrontendAsyncActionHost private constructor() {
  companion object {
    private val hosts = java.util.WeakHashMap<ClientAppSession, FrontendAsyncActionHost>()

    @Synchronized
    fun getInstance(session: ClientAppSession): FrontendAsyncActionHost = hosts.getOrPut(session) { FrontendAsyncActionHost() }
  }

  suspend fun expandActionGroupAsync(presentationFactory: PresentationFactory, context: DataContext, place: String, id: String,
                                     uiKind: ActionUiKind, original: suspend () -> List<AnAction>): List<AnAction> = original()

  suspend fun awaitPendingRequests(id: String, place: String) {}
}
