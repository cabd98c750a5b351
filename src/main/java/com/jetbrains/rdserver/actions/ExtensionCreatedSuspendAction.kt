/*
 * Suspending entry point that has the host send its action registry through the given actions
 * model.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionsModel

internal class ExtensionCreatedSuspendAction(
  private val host: BackendActionsRegistrationHost,
  private val model: AsyncActionsModel
) {
  suspend fun invokeSuspend() {
    host.sendActionRegistry(model)
  }
}
