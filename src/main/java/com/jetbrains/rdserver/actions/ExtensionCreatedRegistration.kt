/*
 * Delegates to the host, which sends its action registry through the given model.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionsModel

suspend fun registerExtensionCreated(host: BackendActionsRegistrationHost,
                                     model: AsyncActionsModel) {
  host.sendActionRegistry(model)
}
